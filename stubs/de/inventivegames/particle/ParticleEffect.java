// Stand-in for the particle library, written for the Waterfalls tests and console: not the real
// one. A send adds count particles of the effect, with its speed when that is not 0, to each
// player's record.
package de.inventivegames.particle;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public enum ParticleEffect {
	EXPLODE, SPLASH, SNOW_SHOVEL, DRIP_WATER, BUBBLE;

	public void sendToPlayers(Collection<Player> players, Location location, float offsetX, float offsetY, float offsetZ, float speed, int count, boolean force) {
		for (Player p : players) {
			p.particles.merge(speed == 0 ? name() : name() + " " + speed, count, Integer::sum);
		}
	}
}
