// Stand-in server console, written for the Waterfalls tests and README: not a real server. It
// loads the plug-in named in plugin.yml as a server does, then takes one command a line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Each line is split on whitespace and turned into world edits and events for the plug-in manager:
 * place sets the block before its event, physics fires its event before the change, and flow
 * writes WATER unless the event reports cancelled. A tick command then prints and clears each
 * online player's particles and sounds. Bad numbers, missing arguments or unknown materials return
 * a bad-command line.
 */
public class Console {

	private final Server server;
	private final World world;
	private final PluginManager pm;

	public Console(File folder) throws ReflectiveOperationException {
		this.server = new Server(folder);
		this.world = this.server.getWorld("world");
		this.pm = this.server.getPluginManager();
		Map<String, Object> yml = new Yaml().load(Console.class.getClassLoader().getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.setName((String) yml.get("name"));
		this.pm.enablePlugin(plugin);
		System.out.println(plugin.getName() + " enabled");
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File(args.length > 0 ? args[0] : "target/server"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			System.out.print(console.run(line));
		}
		console.stop();
	}

	public void stop() {
		this.server.stop();
		System.out.println("stopped");
	}

	/** Runs one command and returns what it prints. */
	public String run(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0]) {
			case "fill":
				for (int x = Math.min(i(a, 1), i(a, 4)); x <= Math.max(i(a, 1), i(a, 4)); x++) {
					for (int y = Math.min(i(a, 2), i(a, 5)); y <= Math.max(i(a, 2), i(a, 5)); y++) {
						for (int z = Math.min(i(a, 3), i(a, 6)); z <= Math.max(i(a, 3), i(a, 6)); z++) {
							this.world.getBlockAt(x, y, z).setType(Material.valueOf(a[7]));
						}
					}
				}
				return "";
			case "flow":
				BlockFromToEvent flow = new BlockFromToEvent(block(a, 1), block(a, 4));
				this.pm.callEvent(flow);
				if (!flow.isCancelled()) {
					flow.getToBlock().setType(Material.WATER);
				}
				return "";
			case "place":
				Block placed = block(a, 1);
				placed.setType(Material.valueOf(a[4]));
				this.pm.callEvent(new BlockPlaceEvent(placed));
				return "";
			case "physics":
				Block b = block(a, 1);
				this.pm.callEvent(new BlockPhysicsEvent(b, Material.valueOf(a[4])));
				b.setType(Material.valueOf(a[4]));
				return "";
			case "unload":
				this.pm.callEvent(new ChunkUnloadEvent(this.world.getChunkAt(i(a, 1), i(a, 2))));
				return "";
			case "load":
				this.pm.callEvent(new ChunkLoadEvent(this.world.getChunkAt(i(a, 1), i(a, 2))));
				return "";
			case "join":
				this.server.join(new Player(a[1], new Location(this.world, d(a, 2), d(a, 3), d(a, 4))));
				return "";
			case "tick":
				this.server.tick(i(a, 1));
				StringBuilder out = new StringBuilder();
				for (Player p : this.server.getOnlinePlayers()) {
					out.append(p.getName() + " particles " + p.particles + " sounds " + p.sounds + "\n");
					p.particles.clear();
					p.sounds.clear();
				}
				return out.toString();
			case "":
				return "";
			default:
				return "unknown command: " + line + "\n";
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			return "bad command: " + line + " (" + e.getMessage() + ")\n";
		}
	}

	private Block block(String[] a, int from) {
		return this.world.getBlockAt(i(a, from), i(a, from + 1), i(a, from + 2));
	}

	private static int i(String[] a, int index) {
		return Integer.parseInt(a[index]);
	}

	private static double d(String[] a, int index) {
		return Double.parseDouble(a[index]);
	}
}
