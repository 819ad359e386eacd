// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class BlockPhysicsEvent {

	private final Block block;
	private final Material changedType;

	public BlockPhysicsEvent(Block block, Material changedType) {
		this.block = block;
		this.changedType = changedType;
	}

	public Block getBlock() {
		return this.block;
	}

	public Material getChangedType() {
		return this.changedType;
	}
}
