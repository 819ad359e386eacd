/*
 * Tracks splash areas where flowing water lands on standing water under a column of water, and
 * schedules the tasks that act on them. Areas live in the shared splashes list: flow events add
 * them, a placed block or standing water turning flowing removes them, and chunk events flip each
 * area's chunkLoaded flag. The list is read from data.wf by Java serialization on enable and
 * written back on disable. onEnable migrates the config before scheduling tasks or calling
 * updateConfig on areas.
 */
package us.syroren.owner.waterfalls;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;

import us.syroren.owner.waterfalls.datatypes.SplashArea;
import us.syroren.owner.waterfalls.threads.NearbyUpdater;
import us.syroren.owner.waterfalls.threads.SoundProvider;
import us.syroren.owner.waterfalls.threads.WaterSplasher;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Changed from the event handlers; loops that remove entries iterate a clone so removal does
	 * not break the iteration.
	 */
	public ArrayList<SplashArea> splashes;
	public Random r;
	public int pauseTime;
	
	@Override
	public void onEnable() {
		this.splashes = new ArrayList<>();
		// Areas are loaded before the config is migrated, so they receive their settings
		// afterwards through updateConfig.
		if(new File(this.getDataFolder() + File.separator + "data.wf").exists()) this.loadSplashAreas();
		this.getServer().getPluginManager().registerEvents(this, this);
		// Config initialization
		ConfigVersions.init();
		ConfigManager cm = new ConfigManager(this);
		cm.handle();
		// Now to load the runnables
		WaterSplasher ws = new WaterSplasher();
		// Both timers start after 10 ticks; WaterSplasher runs off the main thread every burstTime
		// ticks, NearbyUpdater on it every updateTime ticks.
		ws.runTaskTimerAsynchronously(this, 10, this.getConfig().getInt("burstTime"));
		NearbyUpdater nu = new NearbyUpdater();
		nu.runTaskTimer(this, 10, this.getConfig().getInt("updateTime"));
		for(SplashArea sa : this.splashes) {
			sa.updateConfig(this);
		}
		if(this.getConfig().getBoolean("enabled")) {
			this.pauseTime = this.getConfig().getInt("pauseTime");
			SoundProvider sp = new SoundProvider();
    		// The same value is the first delay and the period, so with pauseTime 40 the sound
    		// task first runs after 40 ticks and then every 40.
    		sp.runTaskTimerAsynchronously(this, this.pauseTime, this.pauseTime);
		}
	}
	
	public void saveSplashAreas() {
		try {
			// The whole list is written as one object, so every SplashArea and everything it holds
			// must be serializable, or writeObject throws and the catch prints it.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(this.getDataFolder() + File.separator + "data.wf")));
			oos.writeObject(this.splashes);
			oos.flush();
			oos.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public void loadSplashAreas() {
		try(FileInputStream fis = new FileInputStream(new File(this.getDataFolder() + File.separator + "data.wf")); ObjectInputStream ois = new ObjectInputStream(fis)) {
			// On failure the exception is printed, both streams are closed, and splashes stays the
			// empty list created in onEnable.
			this.splashes = (ArrayList<SplashArea>)ois.readObject();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onWaterMove(BlockFromToEvent e) {
		if(e.getBlock().getType().equals(Material.WATER) || e.getBlock().getType().equals(Material.STATIONARY_WATER)) {
			// Check to see if number of last blocks are water
			if(!e.isCancelled()) {
				boolean isToStandingWater = false;
				boolean hasNumBlocksAbove = true;
				// below is the block one under the target block, and it must be standing water.
				Block below = e.getToBlock().getLocation().add(new Location(e.getBlock().getWorld(), 0, -1, 0)).getBlock();
				isToStandingWater = below.getType().equals(Material.STATIONARY_WATER);
				// With minBlocks 3 the blocks 1, 2 and 3 above the target must each be flowing or
				// standing water; one other type clears the flag, and a minBlocks of 0 or less
				// skips the check.
				for (int i = 1; i <= this.getConfig().getInt("minBlocks"); i++) {
					if (!e.getToBlock().getLocation().add(new Location(e.getToBlock().getWorld(), 0, i, 0)).getBlock().getType().equals(Material.WATER) && !e.getToBlock().getLocation().add(new Location(e.getToBlock().getWorld(), 0, i, 0)).getBlock().getType().equals(Material.STATIONARY_WATER)) {
						hasNumBlocksAbove = false;
					}
				}
				if (isToStandingWater && hasNumBlocksAbove) {
					// A block that already holds an area gets no second one.
					for(SplashArea sa : this.splashes) {
						if(sa.loc().equals(e.getToBlock().getLocation())) return;
					}
					this.splashes.add(new SplashArea(e.getToBlock(), this));
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlace(BlockPlaceEvent e) {
		// Placing a block at an area's own location removes that area.
		for(SplashArea sa : (ArrayList<SplashArea>)this.splashes.clone()) {
			if(sa.loc().equals(e.getBlockPlaced().getLocation())) {
				this.splashes.remove(sa);
			}
		}
		return;
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChunkLoad(ChunkLoadEvent e) {
		for(SplashArea sa : (ArrayList<SplashArea>)this.splashes.clone()) {
			// Chunks are matched by X, Z and the same World object rather than by chunk instance.
			if(sa.loc().getChunk().getX() == e.getChunk().getX() && sa.loc().getChunk().getZ() == e.getChunk().getZ() && sa.loc().getChunk().getWorld() == e.getWorld()) {
				sa.chunkLoaded = true;
				// updateNearbyBlocks runs right after the flag is set, while the chunk is loaded.
				sa.updateNearbyBlocks();
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChunkUnload(ChunkUnloadEvent e) {
		for(SplashArea sa : (ArrayList<SplashArea>)this.splashes.clone()) {
			if(sa.loc().getBlock().getChunk().getX() == e.getChunk().getX() && sa.loc().getBlock().getChunk().getZ() == e.getChunk().getZ() && sa.loc().getBlock().getChunk().getWorld() == e.getWorld()) {
				sa.chunkLoaded = false;
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPhysics(BlockPhysicsEvent e) {
		if(!(e.getBlock().getType().equals(Material.WATER) || e.getBlock().getType().equals(Material.STATIONARY_WATER))) {
			return;
		}
		// Only a physics update reporting changed type WATER on a block that is still
		// STATIONARY_WATER removes the area at that block; other water physics events leave the
		// list alone.
		if(e.getChangedType().equals(Material.WATER) && e.getBlock().getType().equals(Material.STATIONARY_WATER)) {
			for(SplashArea sa : (ArrayList<SplashArea>)this.splashes.clone()) {
				if(sa.loc().getBlock().getLocation().equals(e.getBlock().getLocation())) {
					this.splashes.remove(sa);
				}
			}
		}
		return;
	}
	
	@Override
	public void onDisable() {
		// This is the only place the list is written to data.wf.
		this.saveSplashAreas();
	}
	
}
