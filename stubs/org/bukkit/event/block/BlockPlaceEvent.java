// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPlaceEvent {

	private final Block placed;

	public BlockPlaceEvent(Block placed) {
		this.placed = placed;
	}

	public Block getBlockPlaced() {
		return this.placed;
	}
}
