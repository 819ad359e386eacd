/*
 * Holds the static map that ConfigManager.updateFrom uses to carry values from an old config into
 * the new one; each entry currently maps a path to the same path, so listed values keep their
 * place and unlisted ones are left behind. The map stays null until init runs, which Main does
 * before ConfigManager.handle.
 */
package us.syroren.owner.waterfalls;

import java.util.HashMap;

public class ConfigVersions {
	
	public static HashMap<String, String> oldKeyToNewKey;
	
	/*
	 * Updating the config:
	 * In this class, map all old keys to new keys that exist in the updated version.
	 * EX: oldKeyToNewKey.put("num-shown", "numShown") sets old key "num-shown" to "numShown"
	 */
	
	public static void init() {
		// Each call replaces the map with a new one, discarding anything put into the old map
		// since the last call.
		oldKeyToNewKey = new HashMap<>();
		oldKeyToNewKey.put("minBlocks", "minBlocks");
		oldKeyToNewKey.put("height", "height");
		oldKeyToNewKey.put("spread", "spread");
		oldKeyToNewKey.put("viewDistance", "viewDistance");
		oldKeyToNewKey.put("probabilities.rise", "probabilities.rise");
		oldKeyToNewKey.put("probabilities.explode", "probabilities.explode");
		oldKeyToNewKey.put("probabilities.splash", "probabilities.splash");
		oldKeyToNewKey.put("probabilities.snowshovel", "probabilities.snowshovel");
		oldKeyToNewKey.put("probabilities.droplet", "probabilities.droplet");
		oldKeyToNewKey.put("probabilities.bubble", "probabilities.bubble");
		oldKeyToNewKey.put("numShown", "numShown");
		oldKeyToNewKey.put("vSpread", "vSpread");
		oldKeyToNewKey.put("speed", "speed");
		oldKeyToNewKey.put("count", "count");
		oldKeyToNewKey.put("burstTime", "burstTime");
		oldKeyToNewKey.put("enabled", "enabled");
		// sounds is matched as one path, so the whole value under it is copied in a single set,
		// while nested sounds.* paths are not in the map.
		oldKeyToNewKey.put("sounds", "sounds");
		oldKeyToNewKey.put("pitchNoiseFactor", "pitchNoiseFactor");
		oldKeyToNewKey.put("volumeNoiseFactor", "volumeNoiseFactor");
		oldKeyToNewKey.put("pauseNoiseFactor", "pauseNoiseFactor");
		oldKeyToNewKey.put("volumeMultiplier", "volumeMultiplier");
		oldKeyToNewKey.put("pauseTime", "pauseTime");
		oldKeyToNewKey.put("hearDistance", "hearDistance");
	}
	
}
