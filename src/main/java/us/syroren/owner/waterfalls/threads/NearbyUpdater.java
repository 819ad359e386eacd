/*
 * Rescans the nearby water blocks of each splash area whose chunkLoaded flag is set, reaching the
 * list through the plugin registered as "Waterfalls" cast to Main.
 */
package us.syroren.owner.waterfalls.threads;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

import us.syroren.owner.waterfalls.Main;
import us.syroren.owner.waterfalls.datatypes.SplashArea;

public class NearbyUpdater extends BukkitRunnable {

	@Override
	public void run() {
        for (SplashArea sa : ((Main)Bukkit.getPluginManager().getPlugin("Waterfalls")).splashes) {
    		if (sa.chunkLoaded) {
    			sa.updateNearbyBlocks();
    		}
        }
	}
}
