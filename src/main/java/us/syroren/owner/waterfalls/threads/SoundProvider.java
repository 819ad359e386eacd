/*
 * Plays the sounds of each splash area in turn by index, fetching the plugin registered as
 * "Waterfalls" as Main and rechecking the list size before each get.
 */
package us.syroren.owner.waterfalls.threads;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

import us.syroren.owner.waterfalls.Main;

public class SoundProvider extends BukkitRunnable{

	@Override
	public void run() {
		for (int i = 0; i < ((Main) Bukkit.getPluginManager().getPlugin("Waterfalls")).splashes.size(); i++) {
			if (((Main) Bukkit.getPluginManager().getPlugin("Waterfalls")).splashes
					.size() > i) {
				((Main) Bukkit.getPluginManager().getPlugin("Waterfalls")).splashes
						.get(i).splashSound();
			}
		}
	}
	
}
