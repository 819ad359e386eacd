// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
// One world named "world", the online players, and the tasks, run in order on the thread that
// calls tick (asynchronous ones too).
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {

	private final File folder;
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long currentTick;

	public Server(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
	}

	public File getFolder() {
		return this.folder;
	}

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	public World getWorld(String name) {
		return this.world.getName().equals(name) ? this.world : null;
	}

	public Collection<Player> getOnlinePlayers() {
		return this.players.values();
	}

	public void join(Player p) {
		this.players.put(p.getName(), p);
	}

	public void schedule(Runnable task, long delay, long period) {
		this.tasks.put(task, new long[] { this.currentTick + delay, period });
	}

	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			this.currentTick++;
			for (Map.Entry<Runnable, long[]> t : new ArrayList<>(this.tasks.entrySet())) {
				if (t.getValue()[0] <= this.currentTick) {
					t.getValue()[0] += t.getValue()[1];
					try {
						t.getKey().run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void stop() {
		this.pluginManager.disablePlugins();
		this.tasks.clear();
	}
}
