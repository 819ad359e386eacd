/*
 * Keeps a sound name as a serializable string and resolves it to a Bukkit Sound constant only when
 * getSound runs.
 */
package us.syroren.owner.serializable;

import java.io.Serializable;

import org.bukkit.Sound;

public class SSound implements Serializable {

	private static final long serialVersionUID = -6105083553984031593L;
	private String sound;
	
	public SSound(String rawSound) {
		this.sound = rawSound;
	}
	
	public static SSound valueOf(String rawSound) {
		return new SSound(rawSound);
	}
	
	public Sound getSound() {
		return Sound.valueOf(this.sound);
	}
	
}
