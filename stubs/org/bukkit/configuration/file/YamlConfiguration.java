// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
// A YAML file through SnakeYAML; paths such as "probabilities.rise" reach into nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

	private Map<String, Object> root = new LinkedHashMap<>();

	/** A missing or empty file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File f) {
		YamlConfiguration c = new YamlConfiguration();
		try (Reader r = new FileReader(f)) {
			Map<String, Object> m = new Yaml().load(r);
			if (m != null) {
				c.root = m;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return c;
	}

	public Object get(String path) {
		Object o = this.root;
		for (String key : path.split("\\.")) {
			if (!(o instanceof Map)) {
				return null;
			}
			o = ((Map<?, ?>) o).get(key);
		}
		return o;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public int getInt(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public double getDouble(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object o = get(path);
		if (o instanceof List) {
			for (Object item : (List<?>) o) {
				// Any item is kept here, null as "null", unlike Bukkit, which keeps only strings
				// and primitive wrappers.
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	/** Every path, sections and the keys inside them alike. */
	public Set<String> getKeys(boolean deep) {
		// The deep flag is ignored here; Bukkit lists only the top-level keys when it is false.
		Set<String> keys = new LinkedHashSet<>();
		addKeys(this.root, "", keys);
		return keys;
	}

	private static void addKeys(Map<?, ?> section, String prefix, Set<String> keys) {
		for (Map.Entry<?, ?> e : section.entrySet()) {
			keys.add(prefix + e.getKey());
			if (e.getValue() instanceof Map) {
				addKeys((Map<?, ?>) e.getValue(), prefix + e.getKey() + ".", keys);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = this.root;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
		}
		// Null is stored here, unlike Bukkit, where setting null removes the key.
		section.put(keys[keys.length - 1], value);
	}

	public void save(File f) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new FileWriter(f)) {
			new Yaml(options).dump(this.root, w);
		}
	}
}
