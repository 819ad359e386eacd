// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;

public class World {

	/** Block types by x, y, z; a block not here is AIR. */
	public final Map<List<Integer>, Material> blocks = new HashMap<>();
	private final Map<List<Integer>, Chunk> chunks = new HashMap<>();
	private final UUID uid = UUID.randomUUID();
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public UUID getUID() {
		return this.uid;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Chunk getChunkAt(int x, int z) {
		return this.chunks.computeIfAbsent(Arrays.asList(x, z), k -> new Chunk(this, x, z));
	}
}
