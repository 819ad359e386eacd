/*
 * Parses one configured sound entry and plays it to players with random variation. The constructor
 * splits a string into four '|'-separated parts in the fixed order sound, volume, pitch and
 * probability, and takes the second ':'-separated piece of each. playSoundToPlayers then rolls
 * against the probability and plays every parsed sound to every given player.
 */
package us.syroren.owner.waterfalls.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import us.syroren.owner.serializable.SSound;

public class SoundObject implements Serializable {

	private static final long serialVersionUID = -5003623757389148531L;
	/**
	 * Holds one or more sound constants; a bracketed range in the name yields several, all played
	 * together on each successful roll.
	 */
	private ArrayList<SSound> sound = new ArrayList<SSound>();
	private float volume;
	private float pitch;
	private double probability;

	public SoundObject(String s) {
		// probability is the chance of success (between 0 and 1) to play this
		// sound.
		String sound = s.split("\\|")[0].split(":")[1];
		String volume = s.split("\\|")[1].split(":")[1];
		String pitch = s.split("\\|")[2].split(":")[1];
		String probability = s.split("\\|")[3].split(":")[1];

		// A name such as X[1-4] expands to X, X2 and X3: the upper bound is exclusive, and indices
		// 0 and 1 both use the bare name.
		if (sound.contains("[") && sound.contains("]")) {
			String rawSound = sound.split("\\[")[0];
			String range = sound.split("\\[")[1];
			range = range.split("\\]")[0];
			// "0-2"
			int lower = Integer.parseInt(range.split("-")[0]);
			int upper = Integer.parseInt(range.split("-")[1]);
			for (int i = lower; i < upper; i++) {
				if (i > 1) {
					this.sound.add(SSound.valueOf(rawSound + i));
				} else {
					this.sound.add(SSound.valueOf(rawSound));
				}
			}
		} else {
			this.sound.add(SSound.valueOf(sound));
		}

		this.volume = Float.parseFloat(volume);
		this.pitch = Float.parseFloat(pitch);
		this.probability = Double.parseDouble(probability);
	}

	public void playSoundToPlayers(List<Player> players, Location l, Random r,
			double pitchNF, double volumeNF, double volumeMulti) {
		// With probability 1 the sound always plays, since nextDouble is below 1; with 0 it plays
		// only if nextDouble returns exactly 0.
		if (r.nextDouble() > probability) {
			return;
		}
		// The noise is uniform in [-volumeNF, volumeNF), and volumeMulti scales the volume with
		// its noise. With volume 1, volumeNF 0.2 and volumeMulti 2, the result is 1.6 to 2.4.
		float volume = (float) ((this.volume + volumeNF * 2 * r.nextFloat() - volumeNF)
				* volumeMulti);
		// Pitch gets the same symmetric noise but no multiplier, so pitch 1 with pitchNF 0.1 lands
		// in 0.9 to 1.1; one volume and one pitch are drawn per call and shared by all sounds and
		// players.
		float pitch = (float) (this.pitch + pitchNF * 2 * r.nextFloat() - pitchNF);
		for (SSound s : sound) {
			for (Player p : players) {
				p.playSound(l, s.getSound(), volume, pitch);
			}
		}
	}
}
