/*
 * Stores a position as a world name plus x, y and z so that it can be serialized, and l() rebuilds
 * a Location by looking that world up by name again.
 */
package us.syroren.owner.serializable;

import java.io.Serializable;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;

public class SLocation implements Serializable {

	private static final long serialVersionUID = 2870245183927414471L;
	private String world;
	private double x;
	private double y;
	private double z;
	
	public SLocation(Block b) {
		this(b.getLocation());
	}
	
	public SLocation(Location l) {
		this.world = l.getWorld().getName();
		this.x = l.getX();
		this.y = l.getY();
		this.z = l.getZ();
	}
	
	/**
	 * A new Location on every call, so callers may move it with add.
	 */
	public Location l() {
		return new Location(Bukkit.getWorld(this.world), this.x, this.y, this.z);
	}
	
}
