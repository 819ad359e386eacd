// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
package org.bukkit;

public class Chunk {

	private final World world;
	private final int x;
	private final int z;

	Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public World getWorld() {
		return this.world;
	}

	public int getX() {
		return this.x;
	}

	public int getZ() {
		return this.z;
	}
}
