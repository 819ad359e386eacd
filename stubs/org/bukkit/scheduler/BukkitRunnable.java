// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	/** Runs run() after delay ticks, then every period ticks. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		plugin.getServer().schedule(this, delay, period);
	}

	public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
		runTaskTimer(plugin, delay, period);
	}
}
