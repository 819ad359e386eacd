// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Location {

	private final World world;
	private double x;
	private double y;
	private double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Moves this location by the other's coordinates and returns it. */
	public Location add(Location l) {
		// Worlds go unchecked here, unlike Bukkit, which throws IllegalArgumentException for a
		// location in another world.
		this.x += l.x;
		this.y += l.y;
		this.z += l.z;
		return this;
	}

	public World getWorld() {
		return this.world;
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getZ() {
		return this.z;
	}

	public int getBlockX() {
		return (int) Math.floor(this.x);
	}

	public int getBlockY() {
		return (int) Math.floor(this.y);
	}

	public int getBlockZ() {
		return (int) Math.floor(this.z);
	}

	public Block getBlock() {
		return this.world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	public Chunk getChunk() {
		return getBlock().getChunk();
	}

	public double distanceSquared(Location l) {
		// Also unchecked here, unlike Bukkit, which throws for different or null worlds.
		return (this.x - l.x) * (this.x - l.x) + (this.y - l.y) * (this.y - l.y) + (this.z - l.z) * (this.z - l.z);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Location)) {
			return false;
		}
		Location l = (Location) o;
		return this.world == l.world && this.x == l.x && this.y == l.y && this.z == l.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.world, this.x, this.y, this.z);
	}
}
