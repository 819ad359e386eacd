// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Equals is not overridden, so two Blocks at one spot are not equal, unlike Bukkit's blocks.
 */
public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return this.world.blocks.getOrDefault(Arrays.asList(this.x, this.y, this.z), Material.AIR);
	}

	public void setType(Material type) {
		this.world.blocks.put(Arrays.asList(this.x, this.y, this.z), type);
	}

	public Location getLocation() {
		return new Location(this.world, this.x, this.y, this.z);
	}

	public World getWorld() {
		return this.world;
	}

	public Chunk getChunk() {
		return this.world.getChunkAt(this.x >> 4, this.z >> 4);
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getZ() {
		return this.z;
	}
}
