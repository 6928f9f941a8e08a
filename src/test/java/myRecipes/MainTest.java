/*
 * Drives the plug-in end to end through ConsoleServer. A static step writes the pack, config, food
 * and tool files under plugins/myRecipes once. Each test then starts the server, feeds it player
 * acts and looks for expected text in everything it printed. JUnit makes a new instance for each
 * test method, so every test has its own buffer and server while all tests share the files.
 */
package myRecipes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import console.ConsoleServer;

/** What the plug-in does, loaded from plugin.yml by the stand-in server in a scratch server folder. */
class MainTest {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final ConsoleServer server;

	/**
	 * The stream flushes on every println and encodes in UTF-8, the same charset assertShows
	 * decodes with, so the § colour prefix compares correctly.
	 */
	MainTest() throws IOException { server = new ConsoleServer(new PrintStream(output, true, "UTF-8")); }

	/**
	 * Runs once before any test, so it must be static. Paths are relative to the working
	 * directory, and Files.write truncates existing files, so every run starts from the same
	 * contents.
	 */
	@BeforeAll
	static void writeServerFolder() throws IOException {
		write("packs.txt", "file1: weapons", "file2: extras");
		write("recipesPack/weapons.txt", "recipe1: craft", "recipe1crafttype: shaped", "recipe1id2: DIAMOND", "recipe1id8: STICK",
				"recipe1result: DIAMOND_SWORD", "recipe1resultamount: 2", "recipe1name: '&bBlade'", "recipe1lore1: Cold",
				"recipe1lore2: '&7Old'", "recipe1enchant1: DAMAGE_ALL", "recipe1enchant1level: 5", "recipe1enchant2: DURABILITY",
				"recipe1enchant2level: 3", "recipe1unbreakable: true", "recipe1hideenchants: true", "recipe1damage: 7",
				"recipe1title: Blade", "recipe1description1: Sharp");
		write("recipesPack/extras.txt", "recipe1: furnace", "recipe1input: SAND", "recipe1output: GLASS", "recipe1resultamount: 2",
				"recipe1name: Clear", "recipe1lore1: Shiny", "recipe1enchant1: DURABILITY", "recipe1enchantlevel: 1",
				"recipe2: craft", "recipe2id1: STONE", "recipe2result: SKULL_ITEM", "recipe2damage: 3", "recipe2skullowner: Notch",
				"recipe3: furnace", "recipe3input: STONE", "recipe3output: GLASS");
		write("config.txt", "title: Recipes", "craft: 'Craft: '", "furnace: 'Furnace: '");
		write("food.txt", "food1: APPLE", "food1itemname: Magic", "food1foodfill: 6", "food1potioneffect1: SPEED",
				"food1potioneffectticks1: 200", "food1potioneffectamplifier1: 1");
		write("tools.txt", "tool1: DIAMOND_PICKAXE", "tool1itemname: Smelter", "tool1effect: autosmelt", "tool2: GOLD_PICKAXE",
				"tool2itemname: Wisdom", "tool2effect: XPdrop", "tool2XPamount: 5", "tool3: DIAMOND_SWORD",
				"tool3itemname: Breaker", "tool3effect: instantbreak");
	}

	private static void write(String name, String... lines) throws IOException {
		Path path = Paths.get("plugins/myRecipes", name);
		Files.createDirectories(path.getParent());
		Files.write(path, Arrays.asList(lines));
	}

	/** Enables the plug-in, acts each line and checks that the output holds each expected part. */
	private void assertShows(String[] lines, String... parts) throws Exception {
		// Each call enables the plug-in again on the same server. The output is never cleared, so
		// a part may match text printed by an earlier call.
		server.start();
		for (String line : lines) {
			server.act(line);
		}
		for (String part : parts) {
			// Each part may appear anywhere in the output, and the order of the parts is not
			// checked.
			assertTrue(output.toString("UTF-8").contains(part), "missing «" + part + "» in:\n" + output.toString("UTF-8"));
		}
	}

	@Test
	void enableRegistersTheRecipesOfEveryPack() throws Exception {
		// Slots id2 and id8 land on B and H of the ABC/DEF/GHI grid. recipe2 has one id and no
		// crafttype, and is expected to come out shapeless. recipe3 sets no amount and is expected
		// as x1.
		assertShows(new String[0], "shaped ABC/DEF/GHI {B=DIAMOND, H=STICK} -> DIAMOND_SWORD x2 damage 7 name=§bBlade lore=[Cold, §7Old]"
				+ " enchants={DAMAGE_ALL=5, DURABILITY=3} flags=[HIDE_ENCHANTS] unbreakable=true",
				"furnace SAND -> GLASS x2 damage 0 name=Clear lore=[Shiny] enchants={DURABILITY=1}", "furnace STONE -> GLASS x1",
				"shapeless [STONE] -> SKULL_ITEM x1 damage 3 name=null lore=[] enchants={} flags=[] unbreakable=false owner=Notch");
	}

	@Test
	void recipesListsEveryPackForAnOperatorOnly() throws Exception {
		// hasPermission returns the op flag. So the first /recipes lists both packs, with empty
		// grid slots printed as null, and the /recipes after deop gets the red refusal.
		assertShows(new String[] { "op", "/recipes", "deop", "/recipes" }, "message: Recipes\n",
				"Craft: Blade\nmessage: Sharp\nmessage: §7 | null | DIAMOND | null\nmessage: §7 | null | null | null\n"
						+ "message: §7 | null | STICK | null\n", "Furnace: GLASS\nmessage: §7SAND\n",
				"Craft: SKULL_ITEM\n", "message: §cNo have permissions to run this command\n");
	}

	@Test
	void eatingTheNamedFoodFillsAndGivesItsEffect() throws Exception {
		// The named apple's event is cancelled, yet the hand goes from 3 to 2, so the plug-in
		// takes the apple itself, and food goes from 20 up by 6 to 26. The unnamed apple is left
		// to the server, which lowers 2 to 1.
		assertShows(new String[] { "give APPLE 3 Magic", "eat", "give APPLE 2", "eat" },
				"cancelled: true, dropped: []\nhand: APPLE x2 damage 0 name=Magic", "food: 26, experience: 0, effects: [SPEED 200 ticks, amplifier 1]",
				"cancelled: false, dropped: []\nhand: APPLE x1 damage 0 name=null");
	}

	@Test
	void toolsDropExperienceAndSmeltOre() throws Exception {
		// A break marked protected is cancelled before dispatch, so IRON_ORE stays and nothing
		// drops. The plain break expects the plug-in to cancel the event, drop the ingot and set
		// the block to AIR.
		assertShows(new String[] { "give GOLD_PICKAXE 1 Wisdom", "break STONE", "give DIAMOND_PICKAXE 1 Smelter",
				"break IRON_ORE protected", "break IRON_ORE" }, "cancelled: false, dropped: [STONE x1", "food: 20, experience: 5",
				"dropped: [], block: IRON_ORE", "cancelled: true, dropped: [IRON_INGOT x1", "unbreakable=false], block: AIR\nhand: DIAMOND_PICKAXE");
	}

	@Test
	void instantBreakBreaksTheBlockAndWearsTheTool() throws Exception {
		assertShows(new String[] { "give DIAMOND_SWORD 1 Breaker", "click STONE protected", "click STONE" },
				"block: STONE\nhand: DIAMOND_SWORD x1 damage 0", "dropped: [STONE x1", "block: AIR\nhand: DIAMOND_SWORD x1 damage 1 name=Breaker");
		// getItemInHand returns the held stack itself. 1560 is one below the sword's 1561, so the
		// next click wears it out and the hand becomes AIR.
		server.getItemInHand().setDurability((short) 1560);
		assertShows(new String[] { "click STONE" }, "block: AIR\nhand: AIR x1");
	}

	@Test
	void disableLogs() throws Exception {
		List<String> logged = new ArrayList<>();
		// The handler stays on the logger for the rest of the run and only collects the message
		// text.
		Main.log.addHandler(new Handler() {
			public void publish(LogRecord record) { logged.add(record.getMessage()); }

			public void flush() {}

			public void close() {}
		});
		assertShows(new String[0]);
		server.stop();
		assertTrue(logged.contains("Plugin has been disabled."));
	}
}
