// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
// It records what it receives: particles by effect, and each sound as "NAME volume pitch".
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;

public class Player {

	public final Map<String, Integer> particles = new TreeMap<>();
	public final List<String> sounds = new ArrayList<>();
	private final String name;
	private final Location location;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return this.name;
	}

	public Location getLocation() {
		return this.location;
	}

	public World getWorld() {
		return this.location.getWorld();
	}

	public void playSound(Location l, Sound sound, float volume, float pitch) {
		this.sounds.add(sound + " " + volume + " " + pitch);
	}
}
