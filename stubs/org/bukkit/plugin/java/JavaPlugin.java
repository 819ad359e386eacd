// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
// Its data folder is plugins/<name> in the server folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

	private String name;
	private YamlConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return Logger.getLogger(this.name);
	}

	public File getDataFolder() {
		return new File(getServer().getFolder(), "plugins" + File.separator + this.name);
	}

	/** Read from config.yml in the data folder on the first call. */
	public YamlConfiguration getConfig() {
		if (this.config == null) {
			this.config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		}
		return this.config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Copies the jar's config.yml into the data folder when none is there. */
	public void saveDefaultConfig() {
		File f = new File(getDataFolder(), "config.yml");
		if (f.exists()) {
			return;
		}
		try {
			getDataFolder().mkdirs();
			Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), f.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
