/*
 * Runs the LavaTown plug-in end to end: each test types console lines into an in-process Server,
 * compares the exact text printed, and reads back the YAML files the plug-in writes. Before each
 * test, System.out is redirected into a buffer and a server folder is made in a temporary
 * directory with a template world named default. restart() then builds a server that loads and
 * enables the plug-in, after resetting the static state of LTGame and LTWorlds, since those fields
 * outlive one Server. round() brings Alice and Bob into a running round, which several tests then
 * end by finish sign, leave, death or quit.
 */
package de.priremex.lavatown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of LavaTown, driven by console lines on the stand-in server, which loads the plug-in from
 * target/classes as it loads a jar.
 */
class LavaTownJobsTest {

	/**
	 * The show line for Alice once she is back from a round: at the login spawn 0 64 0 in world,
	 * health 19 from the burn in round(), and the two diamond stacks given there. The stacks list
	 * is left open so each test appends a reward stack or only the closing bracket before HELMET.
	 */
	static final String ALICE_BACK = "Alice in world 0 64 0, health 19, level 0, exp 0.0, food 20, fire ticks 0, stacks [DIAMOND x3 damage 0 enchantments {16=3}, DIAMOND x5 damage 0";
	/**
	 * The armour part of that line, from wear Alice 306 in round().
	 */
	static final String HELMET = "armour [IRON_HELMET x1 damage 0]";

	/**
	 * JUnit gives each test its own empty folder as the server's world container, so worlds and
	 * plug-in files from one test never reach the next.
	 */
	@TempDir
	File dir;
	Server server;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so stop() can put back the standard output that start() replaced.
	 */
	final PrintStream stdout = System.out;

	@BeforeEach
	void start() throws Exception {
		System.setOut(new PrintStream(out, true));
		// The template world of the default config: its settings reappear on ltplayworld once a
		// round starts, and the region file's text is checked after a join to show the files were
		// copied.
		write("plugins/LavaTown/worlds/default/world.yml", "pvp: false\nmobs: true\nspawn: [10, 70, -5]\n");
		write("plugins/LavaTown/worlds/default/region/r.0.0.mca", "blocks");
		restart();
	}

	@AfterEach
	void stop() {
		System.setOut(stdout);
	}

	/** A new server with LavaTown enabled, and LTGame's and LTWorlds' state as a new process has it. */
	void restart() throws Exception {
		// These static fields outlive one Server, so they are cleared before each new one;
		// otherwise a round or world list from an earlier test, or from before a restart, would
		// stay in them.
		LTGame.game = LTGame.spawn = LTGame.loading = false;
		LTGame.players.clear();
		LTGame.nofire.clear();
		LTGame.dead.clear();
		LTWorlds.worlds.clear();
		server = new Server(dir);
		// The plug-in is loaded from the compiled classes folder rather than a jar, and enabling
		// it prints the enable line that the first test checks.
		server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("target/classes")));
	}

	void write(String path, String text) throws IOException {
		new File(dir, path).getParentFile().mkdirs();
		Files.writeString(new File(dir, path).toPath(), text);
	}

	YamlConfiguration load(String path) {
		return YamlConfiguration.loadConfiguration(new File(dir, path));
	}

	/** Runs the console lines and gives what they printed. */
	String run(String... lines) {
		// Cleared first so the result holds only what these lines printed.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		// Server.console echoes each line with a leading > before its output, so the expected
		// texts interleave the lines with what they print.
		return out.toString();
	}

	/** Alice, with health 19, two stacks of diamonds and a helmet, and Bob in a running round. */
	void round() {
		// Alice gets three diamonds with enchantment 16 at level 3, five plain diamonds and an
		// iron helmet, and is burned to health 19. Both players join, and tick 600 passes the
		// 30-second wait at 20 ticks a second, so the round is running when this returns.
		run("login Alice", "login Bob", "give Alice 264 3 16 3", "give Alice 264 5", "wear Alice 306", "burn Alice", "Alice /lt join", "Bob /lt join", "tick 600");
	}

	@Test
	void enableWritesTheDefaultsAndFoldersAndDisableLogs() {
		assertTrue(out.toString().contains("[INFO] [LavaTown] is enabled!\n"));
		YamlConfiguration config = load("plugins/LavaTown/config.yml");
		assertTrue(config.getBoolean("hint-new-game") && config.getBoolean("reward"));
		// getKeys keeps file order, so the list comparison also checks the order of the two reward
		// keys.
		assertEquals(List.of("264", "268"), List.copyOf(config.getConfigurationSection("rewards").getKeys(false)));
		// The defaults give two diamonds and one wooden sword with enchantment 16 at level 3, the
		// reward seen later after a finish sign.
		assertEquals(List.of(264, 2, 268, 1, 3), List.of(config.getInt("rewards.264.id"), config.getInt("rewards.264.amount"),
				config.getInt("rewards.268.id"), config.getInt("rewards.268.amount"), config.getInt("rewards.268.enchantments.16")));
		assertEquals(List.of("default"), config.getList("worlds"));
		for (String folder : new String[] { "worlds", "playerdata", "inventories" }) {
			assertTrue(new File(dir, "plugins/LavaTown/" + folder).isDirectory());
		}
		server.getPluginManager().disablePlugins();
		assertTrue(out.toString().endsWith("[INFO] [LavaTown] is disabled!\n"));
	}

	@Test
	void commandsTakeExactlyJoinOrLeaveAndThePermission() {
		run("login Alice", "login Bob", "deny Bob lavatown.play");
		// The console is turned away as not a player, and any arguments other than exactly join or
		// leave get the hint. Bob, without lavatown.play, is refused for both. The upper-case
		// LAVATOWN JOIN still creates a game and tells Bob, who has not joined.
		assertEquals("""
				> /lt join
				[to console] [LavaTown] This command can only be run by a player.
				> Alice /lt
				[to Alice] [LavaTown] Please try '/lt join'.
				> Alice /lt join now
				[to Alice] [LavaTown] Please try '/lt join'.
				> Alice /lt play
				[to Alice] [LavaTown] Please try '/lt join'.
				> Bob /lt join
				[to Bob] [LavaTown] You're not allowed to join.
				> Bob /lt leave
				[to Bob] [LavaTown] You're not allowed to join.
				> Alice /LAVATOWN JOIN
				[to Alice] [LavaTown] Please wait. LavaTown is creating a game now.
				[to Alice] [LavaTown] Game starts in 30 seconds.
				[to Bob] [LavaTown] New game has started. If you want to play, use '/lt join'
				""", run("/lt join", "Alice /lt", "Alice /lt join now", "Alice /lt play", "Bob /lt join", "Bob /lt leave",
				"Alice /LAVATOWN JOIN"));
	}

	@Test
	void joinCreatesAGameFromTheTemplateAndTakesPlayersUntilTheRoundRuns() throws IOException {
		run("login Alice", "login Bob", "login Carol");
		// During the wait, a second join by Bob is refused and the play world is loaded with pvp
		// on and autosave off; once tick 600 starts the round, Carol can no longer join.
		assertEquals("""
				> Alice /lt join
				[to Alice] [LavaTown] Please wait. LavaTown is creating a game now.
				[to Alice] [LavaTown] Game starts in 30 seconds.
				[to Bob] [LavaTown] New game has started. If you want to play, use '/lt join'
				[to Carol] [LavaTown] New game has started. If you want to play, use '/lt join'
				> Bob /lt join
				[to Bob] [LavaTown] You joined the game. It start in a few seconds. Please wait.
				> Bob /lt join
				[to Bob] [LavaTown] You've already joined the game.
				> worlds
				world: pvp true, monsters 70, animals 15, autosave true
				ltplayworld: pvp true, monsters 70, animals 15, autosave false
				> tick 600
				[to Alice] [LavaTown] Good luck!
				[to Bob] [LavaTown] Good luck!
				> Carol /lt join
				[to Carol] [LavaTown] There is running a game already. Please retry later.
				""", run("Alice /lt join", "Bob /lt join", "Bob /lt join", "worlds", "tick 600", "Carol /lt join"));
		// The template's region file has reached the play world's folder in the server container.
		assertEquals("blocks", Files.readString(new File(dir, "ltplayworld/region/r.0.0.mca").toPath()));
	}

	@Test
	void roundStartSavesEachPlayerAndSendsThemToTheSpawnAfter600Ticks() {
		run("login Alice", "give Alice 264 3 16 3", "burn Alice", "Alice /lt join");
		// Nothing happens one tick early: the start comes exactly 600 ticks after the join.
		assertEquals("> tick 599\n", run("tick 599"));
		// After the start, Alice stands at the template spawn 10 70 -5 with health 20 and carries
		// nothing, and the template's settings now apply to ltplayworld.
		assertEquals("""
				> tick 1
				[to Alice] [LavaTown] Good luck!
				> show Alice
				Alice in ltplayworld 10 70 -5, health 20, level 0, exp 0.0, food 20, fire ticks 0, stacks [], armour []
				> worlds
				world: pvp true, monsters 70, animals 15, autosave true
				ltplayworld: pvp false, monsters 70, animals 0, autosave false
				""", run("tick 1", "show Alice", "worlds"));
		// playerdata keeps where she stood, her world, her health under heal, and her food from
		// before the join.
		YamlConfiguration data = load("plugins/LavaTown/playerdata/Alice.yml");
		assertEquals(List.of(0, 64, 0), data.getList("pos"));
		assertEquals(List.of("world", 19, 20), List.of(data.getString("world"), data.getInt("heal"), data.getInt("food")));
		YamlConfiguration inventory = load("plugins/LavaTown/inventories/Alice.yml");
		// Her enchanted diamonds are saved with id, amount, damage and enchantment level under the
		// key DIAMOND0.
		assertEquals(List.of(264, 3, 0, 3), List.of(inventory.getInt("contents.DIAMOND0.id"), inventory.getInt("contents.DIAMOND0.amount"),
				inventory.getInt("contents.DIAMOND0.damage"), inventory.getInt("contents.DIAMOND0.enchantments.16")));
	}

	@Test
	void onlyAFinishSignOfARoundTakesThePlayerBackWithTheRewards() {
		round();
		// A sign whose second line reads Start does nothing. The finish sign counts despite its
		// lower-case lines: it tells Bob, gives the reward and restores Alice with the reward
		// added. Once she is back, another finish sign does nothing.
		assertEquals("""
				> sign Alice [LavaTown] Start
				> sign Alice [lavatown] finish
				[to Bob] [LavaTown] Alice finished the game.
				[to Alice] [LavaTown] Your reward:  2x DIAMOND  1x WOOD_SWORD\s
				> show Alice
				%s, DIAMOND x2 damage 0, WOOD_SWORD x1 damage 0 enchantments {16=3}], %s
				> sign Alice [LavaTown] Finish
				""".formatted(ALICE_BACK, HELMET), run("sign Alice [LavaTown] Start", "sign Alice [lavatown] finish", "show Alice",
				"sign Alice [LavaTown] Finish"));
	}

	@Test
	void leaveTakesThePlayerBackAsSavedWithoutReward() {
		round();
		assertEquals("""
				> Alice /lt leave
				[to Bob] [LavaTown] Alice has left the game.
				> show Alice
				%s], %s
				""".formatted(ALICE_BACK, HELMET), run("Alice /lt leave", "show Alice"));
		// Leaving deletes both saved files once the player is restored.
		assertFalse(new File(dir, "plugins/LavaTown/playerdata/Alice.yml").exists());
		assertFalse(new File(dir, "plugins/LavaTown/inventories/Alice.yml").exists());
	}

	@Test
	void deathInARoundHidesTheServerMessageAndTakesThePlayerBackAfterTheRespawn() {
		round();
		// In a round, the plug-in's own lines replace the death message, so no broadcast follows.
		// After the respawn and one tick, Alice is restored, and a second death outside a round
		// shows the server's message again.
		assertEquals("""
				> die Alice
				[to Alice] [LavaTown] You're dead!
				[to Bob] [LavaTown] Alice died.
				> respawn Alice
				> tick 1
				> show Alice
				%s], %s
				> die Alice
				[broadcast] Alice died
				""".formatted(ALICE_BACK, HELMET), run("die Alice", "respawn Alice", "tick 1", "show Alice", "die Alice"));
	}

	@Test
	void quitInARoundHidesTheServerMessageAndTakesThePlayerBack() {
		round();
		// No broadcast line follows, so the server's quit message was removed.
		assertEquals("""
				> quit Alice
				[to Bob] [LavaTown] Alice has left the server.
				""", run("quit Alice"));
		assertFalse(new File(dir, "plugins/LavaTown/playerdata/Alice.yml").exists());
	}

	@Test
	void aRoundThatEveryoneQuitDuringTheWaitEnds() {
		// Carol joins and quits before the start, and the 600 ticks end that game, so Alice's
		// later join creates a new one, as the start notice shows.
		assertTrue(run("login Carol", "Carol /lt join", "quit Carol", "tick 600", "login Alice", "Alice /lt join")
				.endsWith("[to Alice] [LavaTown] Game starts in 30 seconds.\n"));
	}

	@Test
	void fireDamageIsCancelledFor20TicksAfterBeingTakenBack() {
		round();
		// Bob, still in the round, burns normally. After Alice leaves, fire damage to her is
		// cancelled at 0 and 19 ticks and lands at 20, taking her from 19 to 18.
		assertEquals("""
				> burn Bob
				Bob burns, health 19
				> Alice /lt leave
				[to Bob] [LavaTown] Alice has left the game.
				> burn Alice
				fire damage to Alice cancelled
				> tick 19
				> burn Alice
				fire damage to Alice cancelled
				> tick 1
				> burn Alice
				Alice burns, health 18
				""", run("burn Bob", "Alice /lt leave", "burn Alice", "tick 19", "burn Alice", "tick 1", "burn Alice"));
	}

	@Test
	void theLastPlayerOutEndsTheRoundAndTheNextJoinCreatesANewGame() {
		round();
		// Alice leaving keeps the play world loaded for Bob; when Bob, the last player, leaves,
		// the world is unloaded and its folder deleted, and a new join then creates a fresh game.
		assertTrue(run("Alice /lt leave", "worlds").contains("ltplayworld"));
		assertFalse(run("Bob /lt leave", "worlds").contains("ltplayworld"));
		assertFalse(new File(dir, "ltplayworld").exists());
		assertTrue(run("Alice /lt join").contains("[to Alice] [LavaTown] Game starts in 30 seconds."));
	}

	@Test
	void theAdminsRewardsAndHintSettingHoldAfterARestart() throws Exception {
		// The plug-in is disabled before its config is replaced, so the restart reads the admin's
		// file.
		server.getPluginManager().disablePlugins();
		// The admin turns the join hint off and replaces the rewards with five of id 266 under the
		// key gold.
		write("plugins/LavaTown/config.yml", "hint-new-game: false\nreward: true\nrewards:\n  gold:\n    id: 266\n    amount: 5\n");
		restart();
		// Enabling keeps the admin's false value instead of writing the default over it.
		assertFalse(load("plugins/LavaTown/config.yml").getBoolean("hint-new-game"));
		// With the hint off, Alice hears nothing when Bob creates the game.
		assertFalse(run("login Alice", "login Bob", "Bob /lt join").contains("[to Alice]"));
		// Alice joins Bob's game, and after the start Bob's finish sign pays out the admin's gold
		// reward.
		assertTrue(run("Alice /lt join", "tick 600", "sign Bob [LavaTown] Finish").endsWith("Your reward:  5x GOLD_INGOT \n"));

		// A config with only reward set to false: after the restart it is still false, and a
		// finish sign gives no reward line.
		write("plugins/LavaTown/config.yml", "reward: false\n");
		restart();
		assertFalse(load("plugins/LavaTown/config.yml").getBoolean("reward"));
		round();
		assertEquals("> sign Alice [LavaTown] Finish\n[to Bob] [LavaTown] Alice finished the game.\n", run("sign Alice [LavaTown] Finish"));
	}
}
