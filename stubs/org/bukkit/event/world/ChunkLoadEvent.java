// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.World;

public class ChunkLoadEvent {

	private final Chunk chunk;

	public ChunkLoadEvent(Chunk chunk) {
		this.chunk = chunk;
	}

	public Chunk getChunk() {
		return this.chunk;
	}

	public World getWorld() {
		return this.chunk.getWorld();
	}
}
