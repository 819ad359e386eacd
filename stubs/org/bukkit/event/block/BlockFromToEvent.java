// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent {

	private final Block block;
	private final Block toBlock;
	private boolean cancelled;

	public BlockFromToEvent(Block block, Block toBlock) {
		this.block = block;
		this.toBlock = toBlock;
	}

	public Block getBlock() {
		return this.block;
	}

	public Block getToBlock() {
		return this.toBlock;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}
}
