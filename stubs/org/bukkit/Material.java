// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
package org.bukkit;

public enum Material {
	AIR, STONE, WATER, STATIONARY_WATER
}
