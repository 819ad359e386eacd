// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
// The names the bundled config.yml uses.
package org.bukkit;

public enum Sound {
	WATER, SPLASH, SPLASH2
}
