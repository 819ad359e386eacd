/*
 * Migrates config.yml at startup: it moves the file aside to config_old.yml, checks its version
 * key, and either copies it back unchanged or writes fresh defaults and copies mapped old values
 * into them. The backup is held in oldCfg, which handle and updateFrom share, and the key map
 * comes from ConfigVersions, so ConfigVersions.init must run first. After a migration, saveConfig
 * puts back the comment and blank lines of the default config.yml bundled in the plugin jar.
 */
package us.syroren.owner.waterfalls;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

	private Main m;
	/**
	 * Config files whose version is below this value are migrated; a file with no version key is
	 * treated as version 0, since getInt returns 0 for a missing path.
	 */
	private int currentVersion = 1;
	private YamlConfiguration oldCfg;
	
	public ConfigManager(Main m) {
		this.m = m;
	}
	
	public void handle() {
		try {
			if(new File(m.getDataFolder() + File.separator + "config.yml").exists()) {
				// Files.copy without options does not replace an existing config_old.yml; if one
				// is present the copy throws, the catch prints it and config.yml stays where it
				// is.
				Files.copy(new File(m.getDataFolder() + File.separator + "config.yml").toPath(), new File(this.m.getDataFolder() + File.separator + "config_old.yml").toPath());
				// config.yml is removed before any update so saveDefaultConfig, which writes only
				// when the file is absent, can lay down the jar's defaults, and so the copy back
				// below has no file in its way.
				new File(m.getDataFolder() + File.separator + "config.yml").delete();
				this.oldCfg = YamlConfiguration.loadConfiguration(new File(m.getDataFolder() + File.separator + "config_old.yml"));
				if(!this.oldCfg.contains("version")) {
					this.updateConfig(0, this.currentVersion);
				}else if(this.oldCfg.getInt("version") < this.currentVersion) {
					this.updateConfig(this.oldCfg.getInt("version"), this.currentVersion);
				}else if(this.oldCfg.getInt("version") > this.currentVersion) {
					m.getLogger().info("You are using a configuration version that is higher than the plugin version!");
				}
				if(this.oldCfg.getInt("version") >= this.currentVersion) {
					// Same or higher version: the old file is copied back unchanged.
					Files.copy(new File(this.m.getDataFolder() + File.separator + "config_old.yml").toPath(), new File(this.m.getDataFolder() + File.separator + "config.yml").toPath());
				}
				new File(this.m.getDataFolder() + File.separator + "config_old.yml").delete();
			}else {
				this.m.saveDefaultConfig();
			}
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public void updateConfig(int oldVer, int newVer) {
		this.m.saveDefaultConfig();
		this.oldCfg = YamlConfiguration.loadConfiguration(new File(m.getDataFolder() + File.separator + "config_old.yml"));
		this.m.getLogger().info("Updating config from version " + this.oldCfg.getInt("version") + " to version " + this.currentVersion + ".");
		this.updateFrom(this.oldCfg.getInt("version"));
	}
	
	public void updateFrom(int oldVer) {
		// getKeys(true) yields every nested path, sections included, so probabilities.rise is
		// checked on its own; only paths found in the map are copied, and keys it does not name,
		// version among them, keep whatever m.getConfig() already holds.
		for(String key : this.oldCfg.getKeys(true)) {
			if(ConfigVersions.oldKeyToNewKey.containsKey(key)) {
				this.m.getConfig().set(ConfigVersions.oldKeyToNewKey.get(key), this.oldCfg.get(key));
			}
		}
		this.saveConfig();
	}
	
	public void saveConfig() {
        this.m.saveConfig();
        // Copy comments
        ArrayList<String> mCfg = this.read(new File(this.m.getDataFolder(), "config.yml"));
        ArrayList<String> dCfg = this.readFromJar("config.yml");
        // Each comment or blank line of the default file is inserted into the saved lines at the
        // index it has in the default, so a comment at index 0 and a blank at index 3 land at
        // those positions and later lines shift down.
        for(String s : (ArrayList<String>) dCfg.clone()) {
            // Remove whitespace
            String temp = s.replace(" ", "");
            if(!temp.startsWith("#") && !temp.isEmpty()) {
            	// This line is not a comment, and not empty, so ignore it
                continue;
            }
            int index = dCfg.indexOf(s);
            mCfg.add(index, s);
            // indexOf returns the first match, so each used line is overwritten with a unique
            // marker; a second identical comment or blank line is then found at its own index.
            dCfg.set(index, "NULL-VALUE-1934872954-" + index);
        }
        try {
            PrintWriter pw = new PrintWriter(new FileOutputStream(new File(this.m.getDataFolder(), "config.yml")));
            for(String str : mCfg) {
                pw.println(str);
            }
            pw.close();
        }catch(IOException e) {
            e.printStackTrace();
        }
    }
    
    private ArrayList<String> read(File f) {
        FileReader fileReader;
        try {
            fileReader = new FileReader(f);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            ArrayList<String> lines = new ArrayList<>();
            String line = null;
            while((line = bufferedReader.readLine()) != null) {
                lines.add(line);
            }
            bufferedReader.close();
            return lines;
        }catch(IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private ArrayList<String> readFromJar(String s) {
        InputStream is = null;
        BufferedReader br = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            is = Main.class.getClassLoader().getResourceAsStream(s);
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                list.add(line);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (is != null) {
                    is.close();
                }
            }catch(IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
	
}
