/*
 * Loads config.yml from the plugin's data folder into the shared static config, adds defaults for
 * any missing keys, then writes the file back. loadConfig must run before other code reads config,
 * because checkdefault uses both the config and configFile that it sets.
 */
package de.priremex.lavatown.FileHandler;

import de.priremex.lavatown.LavaTown;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LTConfig {

	public static FileConfiguration config = null;
	private static File configFile = null;

	public static void loadConfig() {
		configFile = new File(LavaTown.plugin.getDataFolder(), "config.yml");
		config = YamlConfiguration.loadConfiguration(configFile);
		checkdefault();
	}
	
	public static void checkdefault() {
		// Only an absent key is filled in, so a value already set to false stays false.
		if(config.get("hint-new-game") == null ){
			config.set("hint-new-game", true);
		}
		// The rewards section is seeded only when the reward key is missing; if reward exists but
		// rewards does not, nothing is added.
		if(config.get("reward") == null) {
			config.set("reward", true);
			config.createSection("rewards");
			config.createSection("rewards.264");
			config.set("rewards.264.id", 264);
			config.set("rewards.264.amount", 2);
			config.createSection("rewards.268");
			config.set("rewards.268.id", 268);
			config.set("rewards.268.amount", 1);
			config.createSection("rewards.268.enchantments");
			config.set("rewards.268.enchantments.16", 3);
		}
		if(config.getList("worlds") == null) {
			config.set("worlds", Arrays.asList("default"));
		}
		// The file is saved on every load, even when nothing changed; a failed save is only
		// printed, and the in-memory defaults stay in use.
		try {
			config.save(configFile);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

}
