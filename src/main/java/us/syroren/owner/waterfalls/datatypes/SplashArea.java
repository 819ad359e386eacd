/*
 * Represents one waterfall landing spot at a saved block and shows its particles and sounds to
 * players near it. The constructor and updateConfig read the display settings from the plugin
 * config, turn the five effect weights into cumulative bands through calculateNums, and parse the
 * sound list; only the constructor also scans the surrounding water. displaySplash builds particle
 * positions in a column above the block and over the nearby water blocks, then picks one effect
 * per position by band, and splashSound plays the parsed sounds. Both return at once while
 * chunkLoaded is false, and both draw from the shared Random r.
 */
package us.syroren.owner.waterfalls.datatypes;

import de.inventivegames.particle.ParticleEffect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import us.syroren.owner.serializable.SLocation;
import us.syroren.owner.waterfalls.Main;

public class SplashArea implements Serializable {

	private static final long serialVersionUID = 5444769084949319791L;
	private SLocation sl;
	private Random r = new Random();
	/**
	 * Checked first by displaySplash and splashSound, and by NearbyUpdater before rescanning; it
	 * starts true.
	 */
	public boolean chunkLoaded;
	private int height;
	private int maxBubble;
	private int maxSnowshovel;
	private int maxSplash;
	private int maxDroplet;
	/**
	 * maxExplode through maxBubble are running upper bounds, in that order, on a 0 to 100 scale,
	 * filled in by calculateNums.
	 */
	private int maxExplode;
	private int numShown;
	private int vSpread;
	private int count;
	private int viewDistance;
	public int spread;
	/**
	 * probRise is used directly as a per-block chance and is left out of the scaling that the
	 * other five probabilities go through.
	 */
	private double probRise;
	private double probExplode;
	private double probSplash;
	private double probSnowshovel;
	private double probDroplet;
	private double probBubble;
	private float speed;
	/**
	 * Water blocks one layer below the splash block and within spread of it; updateNearbyBlocks
	 * replaces the whole list.
	 */
	public ArrayList<SLocation> nearbyBlocks;
	private ArrayList<SoundObject> sounds;
	private double pitchNF;
	private double volumeNF;
	private double volumeMult;
	private int hearDistance;

	public SplashArea(Block b, Main m) {
		sl = new SLocation(b);
		chunkLoaded = true;
		height = m.getConfig().getInt("height");
		spread = m.getConfig().getInt("spread");
		probRise = m.getConfig().getDouble("probabilities.rise");
		probExplode = m.getConfig().getDouble("probabilities.explode");
		probSplash = m.getConfig().getDouble("probabilities.splash");
		probSnowshovel = m.getConfig().getDouble("probabilities.snowshovel");
		probDroplet = m.getConfig().getDouble("probabilities.droplet");
		probBubble = m.getConfig().getDouble("probabilities.bubble");
		numShown = m.getConfig().getInt("numShown");
		vSpread = m.getConfig().getInt("vSpread");
		speed = (float) m.getConfig().getDouble("speed");
		count = m.getConfig().getInt("count");
		viewDistance = m.getConfig().getInt("viewDistance");
		// Must run after all five probabilities are read, because it rescales those fields in
		// place.
		calculateNums();
		sounds = loadSounds(m);
		pitchNF = m.getConfig().getDouble("pitchNoiseFactor");
		volumeNF = m.getConfig().getDouble("volumeNoiseFactor");
		volumeMult = m.getConfig().getDouble("volumeMultiplier");
		hearDistance = m.getConfig().getInt("hearDistance");
		updateNearbyBlocks();
	}

	/**
	 * Re-reads the same keys as the constructor.
	 */
	public void updateConfig(Main m) {
		height = m.getConfig().getInt("height");
		spread = m.getConfig().getInt("spread");
		probRise = m.getConfig().getDouble("probabilities.rise");
		probExplode = m.getConfig().getDouble("probabilities.explode");
		probSplash = m.getConfig().getDouble("probabilities.splash");
		probSnowshovel = m.getConfig().getDouble("probabilities.snowshovel");
		probDroplet = m.getConfig().getDouble("probabilities.droplet");
		probBubble = m.getConfig().getDouble("probabilities.bubble");
		numShown = m.getConfig().getInt("numShown");
		vSpread = m.getConfig().getInt("vSpread");
		speed = (float) m.getConfig().getDouble("speed");
		count = m.getConfig().getInt("count");
		viewDistance = m.getConfig().getInt("viewDistance");
		calculateNums();
		sounds = loadSounds(m);
		pitchNF = m.getConfig().getDouble("pitchNoiseFactor");
		volumeNF = m.getConfig().getDouble("volumeNoiseFactor");
		volumeMult = m.getConfig().getDouble("volumeMultiplier");
		// Unlike the constructor, nearbyBlocks is not rebuilt here, so a new spread only takes
		// effect at the next updateNearbyBlocks call.
		hearDistance = m.getConfig().getInt("hearDistance");
	}

	private void calculateNums() {
		// The five weights are scaled to sum to 1, then turned into running totals of whole
		// percents. Weights explode 1, splash 1, snowshovel 0, droplet 2, bubble 0 give total 4,
		// shares 0.25, 0.25, 0, 0.5, 0 and bounds 25, 50, 50, 100, 100; a band of zero width is
		// never chosen.
		double total = probExplode + probSplash + probSnowshovel + probDroplet
				+ probBubble;
		probExplode /= total;
		probSplash /= total;
		probSnowshovel /= total;
		probDroplet /= total;
		probBubble /= total;

		maxExplode = (int) (probExplode * 100);
		maxSplash = (int) (probSplash * 100) + maxExplode;
		maxSnowshovel = (int) (probSnowshovel * 100) + maxSplash;
		maxDroplet = (int) (probDroplet * 100) + maxSnowshovel;
		maxBubble = (int) (probBubble * 100) + maxDroplet;
	}

	private ArrayList<SoundObject> loadSounds(Main m) {
		ArrayList<SoundObject> sounds = new ArrayList<SoundObject>();
		// Each config string becomes one SoundObject; an entry with fewer than four parts or a
		// non-numeric value throws from its parsing and ends the load.
		for (String s : m.getConfig().getStringList("sounds")) {
			sounds.add(new SoundObject(s));
		}
		return sounds;
	}

	public Location loc() {
		return sl.l();
	}

	public void displaySplash() {
		if (!chunkLoaded) {
			return;
		}
        // Players are gathered once per call, and every particle position built below is sent to
        // this same list.
        List<Player> players = getNearbyPlayers(viewDistance);
        if (players.isEmpty()) { // nothing to show without nearby players
            return;
        }
		ArrayList<Location> locs = new ArrayList<Location>();
		// heres where we calculate locations to actually send to these players
		for (int i = 0; i < height; i++) {
			// Each layer from the block up to height - 1 above it gets numShown random points
			// inside that layer's cube, so height 3 and numShown 4 give 12 points.
			locs.addAll(disperseParticlesThroughout(
					sl.l().add(new Location(sl.l().getWorld(), 0, i, 0)),
					numShown));
		}
		for (SLocation l : nearbyBlocks) {
			// A water block sometimes also gets a cloud at a random height up to vSpread above it;
			// its top-surface points are added every time either way.
			if (r.nextDouble() < probRise) {
				locs.addAll(disperseParticlesThroughout(rise(l.l()), numShown));
			}
			locs.addAll(disperseParticlesOnTop(l.l(), numShown));
		}
		displayParticles(locs, players);
	}

	private List<Player> getNearbyPlayers(int range) {
		ArrayList<Player> players = new ArrayList<Player>();
		for (Player p : Bukkit.getOnlinePlayers()) {
			// Worlds are compared first because distanceSquared needs both locations in one world;
			// squaring the range avoids a square root, so range 16 admits players within 256
			// squared blocks.
			if (p.getWorld().getUID().equals(sl.l().getWorld().getUID())
					&& p.getLocation().distanceSquared(sl.l()) <= range * range) {
				players.add(p);
			}
		}
		return players;
	}

	private void displayParticles(ArrayList<Location> locs, List<Player> players) {
		for (Location l : locs) {
			displayParticle(l, players);
		}
	}

	private void displayParticle(Location l, List<Player> p) {
		// rand in 0 to maxBubble - 1 selects the effect whose band contains it, so bands truncated
		// below 100 still cover every roll. A band 25 wide of 100 gets about a quarter of them.
		int rand = r.nextInt(100) * maxBubble / 100;
		if (between(0, rand, maxExplode)) {
			// A failed send is printed and skipped, so the remaining positions are still shown.
			try {
				ParticleEffect.EXPLODE.sendToPlayers(p, l, 0, 0, 0, speed,
						count, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (between(maxExplode, rand, maxSplash)) {
			try {
				ParticleEffect.SPLASH.sendToPlayers(p, l, 0, 0, 0, speed,
						count, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (between(maxSplash, rand, maxSnowshovel)) {
			try {
				ParticleEffect.SNOW_SHOVEL.sendToPlayers(p, l, 0, 0, 0, speed,
						count, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (between(maxSnowshovel, rand, maxDroplet)) {
			try {
				ParticleEffect.DRIP_WATER.sendToPlayers(p, l, 0, 0, 0, speed,
						count, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (between(maxDroplet, rand, maxBubble)) {
			try {
				ParticleEffect.BUBBLE.sendToPlayers(p, l, 0, 0, 0, speed,
						count, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lower bound inclusive, upper exclusive, so adjacent bands from calculateNums never overlap.
	 */
	private boolean between(int l, int v, int u) {
		if (l <= v && v < u) {
			return true;
		}
		return false;
	}

	private Location rise(Location l) {
		// moves the location up by a random number of blocks, at most vSpread
		float random = r.nextFloat();
		// Rounding makes each whole step from 0 to vSpread possible, with the two ends half as
		// likely as the steps between; vSpread 2 gives 0 or 2 a quarter of the time each and 1
		// half the time.
		int distanceToRise = Math.round(vSpread * random);
		return l.add(new Location(l.getWorld(), 0, distanceToRise, 0));
	}

	public void updateNearbyBlocks() {
		Block b = loc().getBlock();
		Block below = b.getLocation().add(new Location(b.getWorld(), 0, -1, 0))
				.getBlock();
		ArrayList<SLocation> blocks = new ArrayList<SLocation>();
		// Builds a square grid on the layer below the block. With spread 2, x and z run from -2 to
		// 2.
		for (int x = -spread; x <= spread; x++) {
			for (int z = -spread; z <= spread; z++) {
				blocks.add(new SLocation(new Location(b.getWorld(), x
						+ below.getX(), below.getY(), z + below.getZ())));
			}
		}

		// The loop walks a copy so that removing from blocks does not disturb the iteration. Only
		// cells within distance spread of the centre stay, so spread 2 keeps 13 of its 25 cells,
		// and of those only still or flowing water blocks.
		for (SLocation l : (ArrayList<SLocation>) blocks.clone()) {
			if (l.l().distanceSquared(below.getLocation()) > spread * spread) {
				blocks.remove(l);
			} else {
				if (!(l.l().getBlock().getType()
						.equals(Material.STATIONARY_WATER) || l.l().getBlock()
						.getType().equals(Material.WATER))) {
					blocks.remove(l);
				}
			}
		}
		nearbyBlocks = blocks;
	}

	public ArrayList<Location> disperseParticlesThroughout(Location l,
			int numberToDisplay) {
		ArrayList<Location> locs = new ArrayList<Location>();
		for (int i = 0; i < numberToDisplay; i++) {
			// getBlockX, getBlockY and getBlockZ drop the fraction, so each point lies uniformly
			// inside the unit cube of the block holding l.
			locs.add(new Location(l.getWorld(), l.getBlockX() + r.nextDouble(),
					l.getBlockY() + r.nextDouble(), l.getBlockZ()
							+ r.nextDouble()));
		}
		return locs;
	}

	public ArrayList<Location> disperseParticlesOnTop(Location l,
			int numberToDisplay) {
		ArrayList<Location> locs = new ArrayList<Location>();
		for (int i = 0; i < numberToDisplay; i++) {
			// Points vary over x and z but sit 0.9999 above the block's base, just inside its top
			// face.
			locs.add(new Location(l.getWorld(), l.getBlockX() + r.nextDouble(),
					l.getBlockY() + 0.9999, l.getBlockZ() + r.nextDouble()));
		}
		return locs;
	}

	public void splashSound() {
		if (!chunkLoaded) {
			return;
		}
		// There is no empty-player check here; each SoundObject still rolls its probability even
		// when nobody is within hearDistance.
		List<Player> players = getNearbyPlayers(hearDistance);
		for (SoundObject so : sounds) {
			so.playSoundToPlayers(players, sl.l(), r, pitchNF, volumeNF,
					volumeMult);
		}
	}
}
