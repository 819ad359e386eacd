package us.syroren.owner.waterfalls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import us.syroren.owner.waterfalls.datatypes.SoundObject;
import us.syroren.owner.waterfalls.datatypes.SplashArea;

/**
 * Each feature through the plug-in as the stand-in server loads it. Unless a test says otherwise, one
 * burst gives 3 SPLASH particles at each of 6 positions: the column of height 1 and the 5 pool
 * blocks within spread 1; the WATER sound always plays at 0.5 and SPLASH never.
 */
class WaterfallsTest {

	/**
	 * Pairs of bundled text and its replacement, applied before a test's own pairs, so a test must
	 * match the already replaced text; in the weights test, "explode: 0" exists only because
	 * "explode: 1" was turned into it here.
	 */
	private static final String[] CERTAIN = { "rise: 0.2", "rise: 0", "explode: 1", "explode: 0",
			"snowshovel: 2", "snowshovel: 0", "droplet: 2", "droplet: 0", "bubble: 1", "bubble: 0",
			"height: 2", "height: 1", "spread: 2", "spread: 1", "numShown: 2", "numShown: 1",
			"count: 1", "count: 3", "probability:0.5", "probability:1", "probability:0.2",
			"probability:0", "NoiseFactor: 0.1", "NoiseFactor: 0" };
	/**
	 * A relative path, resolved against the working folder, so the tests expect to run from the
	 * project root.
	 */
	private static final File BUNDLED = new File("src/main/resources/config.yml");
	/**
	 * The far player's line when it received nothing; it comes second because that player joins
	 * after near.
	 */
	private static final String FAR = "far particles {} sounds []\n";

	@TempDir
	File dir;
	private Console console;

	@AfterEach
	void stop() {
		if (this.console != null) {
			this.console.stop();
		}
	}

	private File file(String name) {
		return new File(this.dir, "plugins/Waterfalls/" + name);
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	private void write(String text) throws IOException {
		file("").mkdirs();
		Files.write(file("config.yml").toPath(), text.getBytes("UTF-8"));
	}

	/** Starts with the bundled config, made certain, then with each pair of replacements. */
	private void start(String... replacements) throws Exception {
		String config = read(BUNDLED);
		for (int i = 0; i < CERTAIN.length; i += 2) {
			config = config.replace(CERTAIN[i], CERTAIN[i + 1]);
		}
		for (int i = 0; i < replacements.length; i += 2) {
			config = config.replace(replacements[i], replacements[i + 1]);
		}
		write(config);
		this.console = new Console(this.dir);
	}

	private String run(String... commands) {
		StringBuilder out = new StringBuilder();
		for (String c : commands) {
			out.append(this.console.run(c));
		}
		return out.toString();
	}

	private String near(String... commands) {
		// Near joins first, so its line leads; earlier commands in the same call print nothing
		// unless they fail.
		return run(commands).split("\n")[0];
	}

	/** A pool, a column of exactly minBlocks water, a near and a far player, then the flow. */
	private void waterfall() {
		// A 7 by 7 stone floor at y 60, a 5 by 5 still pool at y 61, a three-block water column at
		// x 0, z 0 from y 63 to 65, near at 3,62,3 and far at 40,62,0, then a flow into 0,62,0.
		run("fill -3 60 -3 3 60 3 STONE", "fill -2 61 -2 2 61 2 STATIONARY_WATER", "fill 0 63 0 0 65 0 WATER",
				"join near 3 62 3", "join far 40 62 0", "flow 0 63 0 0 62 0");
	}

	private List<SplashArea> areas() {
		return ((Main) Bukkit.getPluginManager().getPlugin("Waterfalls")).splashes;
	}

	@Test
	void enableSchedulesTheSplasherEveryBurstTimeAndNoSoundsWhenDisabled() throws Exception {
		start("burstTime: 5", "burstTime: 7", "enabled: true", "enabled: false");
		waterfall();
		// Traced: one burst in ticks 1 to 10, none in 11 to 16 and one at 17, which fits a burst
		// at 10 followed by one seven ticks later.
		assertEquals("near particles {SPLASH=18} sounds []", near("tick 10"));
		assertEquals("near particles {} sounds []", near("tick 6"));
		assertEquals("near particles {SPLASH=18} sounds []", near("tick 1"));
		assertFalse(run("tick 100").contains("WATER"));
	}

	@Test
	void firstStartWritesTheBundledConfig() throws Exception {
		this.console = new Console(this.dir);
		assertEquals(read(BUNDLED), read(file("config.yml")));
	}

	@Test
	void configWithoutVersionIsUpdatedKeepingMappedValuesAndComments() throws Exception {
		// There is no version key; the file must then equal the bundled one with only the height
		// line changed, so the unknown key is not carried over.
		write("height: 7\nupdateTime: 3\nunknown: 1\n");
		this.console = new Console(this.dir);
		assertEquals(read(BUNDLED).replace("height: 2", "height: 7"), read(file("config.yml")));
		assertFalse(file("config_old.yml").exists());
	}

	@Test
	void sameOrHigherVersionIsKept() throws Exception {
		for (String config : new String[] { "version: 1\nheight: 7\n", "version: 2\nheight: 7\n" }) {
			write(config);
			// Each Console here is only a local, so it is stopped before the next round; the
			// AfterEach stops only the field.
			new Console(this.dir).stop();
			assertEquals(config, read(file("config.yml")));
			assertFalse(file("config_old.yml").exists());
		}
	}

	@Test
	void waterFallingOntoStillWaterMakesAnArea() throws Exception {
		start();
		waterfall();
		run("flow 0 63 0 0 62 0");
		assertEquals(1, areas().size());
		assertEquals(new Location(Bukkit.getWorld("world"), 0, 62, 0), areas().get(0).loc());
	}

	@Test
	void shortColumnsAndFlowsOntoFlowingWaterMakeNone() throws Exception {
		start();
		// The first column is two blocks, one short of the three in waterfall(); the second lands
		// on 5,62,0, which the fill made flowing WATER, not STATIONARY_WATER.
		run("fill -2 61 -2 2 61 2 STATIONARY_WATER", "fill 0 63 0 0 64 0 WATER", "flow 0 63 0 0 62 0",
				"fill 5 61 0 5 66 0 WATER", "flow 5 63 0 5 62 0");
		assertEquals(0, areas().size());
	}

	@Test
	void particlesWithTheirSpeedReachNearPlayersOnly() throws Exception {
		start("speed: 0.0", "speed: 0.5");
		waterfall();
		// The particle stub appends a nonzero speed to the name; far, 40 blocks from the area,
		// gets nothing.
		assertEquals("near particles {SPLASH 0.5=18} sounds []\n" + FAR, run("tick 10"));
	}

	@Test
	void particleWeightsChooseTheEffects() throws Exception {
		// Splash weight 0, explode 1, bubble 3 and numShown 100, so the total is 1800, which is
		// 100 times the usual 18.
		start("splash: 5", "splash: 0", "explode: 0", "explode: 1", "bubble: 0", "bubble: 3", "numShown: 1", "numShown: 100");
		waterfall();
		Matcher m = Pattern.compile("near particles \\{BUBBLE=(\\d+), EXPLODE=(\\d+)}").matcher(run("tick 10"));
		assertTrue(m.lookingAt());
		int explode = Integer.parseInt(m.group(2));
		assertEquals(1800, Integer.parseInt(m.group(1)) + explode);
		// Weights 1 and 3 put a quarter, 450 of 1800, on EXPLODE; the bounds 300 and 600 leave
		// room for chance.
		assertTrue(explode > 300 && explode < 600, "explode " + explode);
	}

	@Test
	void soundsPlayWithTheirVolumeToPlayersInRange() throws Exception {
		start("volumeMultiplier: 1.0", "volumeMultiplier: 2");
		waterfall();
		// Volume 0.5 times the multiplier 2 is 1.0; 54 is three bursts of 18 within 20 ticks.
		assertEquals("near particles {SPLASH=54} sounds [WATER 1.0 1.0]\n" + FAR, run("tick 20"));
	}

	@Test
	void soundEntriesExpandNumberedNamesAndFailOnUnknownOnes() {
		Player p = new Player("p", null);
		new SoundObject("sound:SPLASH[1-3]|volume:1|pitch:1|probability:1").playSoundToPlayers(Arrays.asList(p), null, new Random(), 0, 0, 1);
		// The sound stub defines only SPLASH and SPLASH2, and exactly those two are expected.
		assertEquals(Arrays.asList("SPLASH 1.0 1.0", "SPLASH2 1.0 1.0"), p.sounds);
		SoundObject unknown = new SoundObject("sound:NOPE|volume:1|pitch:1|probability:1");
		assertThrows(IllegalArgumentException.class, () -> unknown.playSoundToPlayers(Arrays.asList(p), null, new Random(), 0, 0, 1));
	}

	@Test
	void noiseVariesVolumeAndPitchWithinTheirFactorsAndTheMultiplierScalesBoth() {
		Player p = new Player("p", null);
		SoundObject so = new SoundObject("sound:WATER|volume:0.5|pitch:1|probability:1");
		for (int i = 0; i < 100; i++) {
			so.playSoundToPlayers(Arrays.asList(p), null, new Random(), 0.1, 0.1, 2);
		}
		for (String s : p.sounds) {
			float volume = Float.parseFloat(s.split(" ")[1]);
			float pitch = Float.parseFloat(s.split(" ")[2]);
			// Volume 0.5 times 2 is 1.0 with ±0.2 allowed, twice the 0.1 factor; pitch 1 gets
			// ±0.1.
			assertTrue(volume >= 0.8f && volume <= 1.2f && pitch >= 0.9f && pitch <= 1.1f, s);
		}
		assertTrue(new HashSet<>(p.sounds).size() > 1);
	}

	@Test
	void nearbyUpdaterPicksUpRemovedAndAddedWater() throws Exception {
		start("updateTime: 40", "updateTime: 1");
		waterfall();
		run("fill 1 61 0 1 61 0 STONE", "tick 10");
		// 15 is five positions of three, one fewer than before.
		assertEquals("near particles {SPLASH=15} sounds []", near("tick 5"));
		assertEquals("near particles {SPLASH=18} sounds [WATER 0.5 1.0]", near("fill 1 61 0 1 61 0 WATER", "tick 5"));
	}

	@Test
	void blockPlacedOnTheAreaRemovesIt() throws Exception {
		start();
		waterfall();
		run("place 1 62 0 STONE");
		assertEquals(1, areas().size());
		run("place 0 62 0 STONE");
		assertEquals(0, areas().size());
	}

	@Test
	void stillWaterTurningToFlowingAtTheAreaRemovesIt() throws Exception {
		start();
		waterfall();
		// The pool block under the area turning to flowing water leaves the area; the Console
		// fires physics before it sets the type.
		run("fill 0 62 0 0 62 0 STATIONARY_WATER", "physics 0 61 0 WATER");
		assertEquals(1, areas().size());
		run("physics 0 62 0 WATER");
		assertEquals(0, areas().size());
	}

	@Test
	void unloadedChunkIsSilentUntilItLoadsAndRefreshes() throws Exception {
		start();
		waterfall();
		// Chunk 0,0 holds the area, since 0 >> 4 is 0; the pool block at 1,61,0 becomes stone
		// while that chunk is unloaded.
		run("unload 0 0", "fill 1 61 0 1 61 0 STONE");
		assertEquals("near particles {} sounds []", near("tick 20"));
		assertEquals("near particles {SPLASH=15} sounds []", near("load 0 0", "tick 5"));
	}

	@Test
	void areasAreSavedAndRestoredWithTheNewConfig() throws Exception {
		start();
		waterfall();
		this.console.stop();
		// The file on disk is now the plug-in's own, so viewDistance is edited there, and the new
		// server has no players, so they join again.
		write(read(file("config.yml")).replace("viewDistance: 32", "viewDistance: 3"));
		this.console = new Console(this.dir);
		run("join near 3 62 3", "join close 0 62 2");
		// Near is about 4.24 blocks from 0,62,0 and close is 2 blocks away, so only close is
		// within 3.
		assertEquals("near particles {} sounds []\nclose particles {SPLASH=18} sounds []\n", run("tick 10"));
	}
}
