/*
 * Runs one round. startround writes each listed player's position, world, health, experience,
 * level and food to playerdata/<name>.yml and saves their inventory through LTInventories. It then
 * resets each player and teleports them to the spawn read from ltplayworld/world.yml. A player
 * leaves through finish, death or quit; each removes the name from players first. leave then
 * restores everything from the saved file and calls checklastplayer, which unloads the play world
 * and resets the flags once players is empty. Death defers leave until LTGameListener sees the
 * respawn, and that listener reads these static flags and lists before acting.
 */
package de.priremex.lavatown;

import de.priremex.lavatown.FileHandler.LTConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("deprecation")
public class LTGame {

	/**
	 * True from startround until the last player leaves; the listener acts on finish signs, deaths
	 * and quits only while it is set.
	 */
	public static boolean game = false;
	/**
	 * While true, the listener ignores in-round finishes, deaths and quits and only drops a
	 * quitting player's name; startround and checklastplayer clear it.
	 */
	public static boolean spawn = false;
	public static boolean loading = false;
	/**
	 * Names of players in the running round; each must belong to an online player, since the loops
	 * here look every name up and call methods on the result.
	 */
	public static List<String> players = new ArrayList<String>();
	public static List<String> finishs = new ArrayList<String>();
	/**
	 * Names whose fire damage the listener cancels; leave adds a name and a scheduled task removes
	 * it 20 ticks later.
	 */
	public static List<String> nofire = new ArrayList<String>();
	/**
	 * Names of players who died in the round; the listener takes each back once they respawn, as
	 * the server clears a dead player's inventory.
	 */
	public static List<String> dead = new ArrayList<String>();
	
	public static void startround() {
		File wfile = new File(LavaTown.plugin.getServer().getWorldContainer().getPath() + File.separatorChar + "ltplayworld" + File.separatorChar + "world.yml");
		FileConfiguration worldfile = YamlConfiguration.loadConfiguration(wfile);
		
		World world = LavaTown.plugin.getServer().getWorld("ltplayworld");
		// A missing key reads as false, so pvp, mobs or animals are turned off unless world.yml
		// sets them to true; a spawn limit of 0 stops that kind of natural spawning.
		if (!worldfile.getBoolean("pvp")) {
			world.setPVP(false);
		}
		if (!worldfile.getBoolean("mobs")) {
			world.setMonsterSpawnLimit(0);
		}
		if (!worldfile.getBoolean("animals")) {
			world.setAnimalSpawnLimit(0);
		}
		
		LTGame.game = true;
		LTGame.spawn = false;
		LTGame.loading = false;
		// Expected to hold three integers x, y, z; for example [10, 64, -5] puts everyone at
		// (10.0, 64.0, -5.0), the corner of that block.
		ArrayList<Integer> spawnpos = (ArrayList<Integer>) worldfile.getList("spawn");
		
		Iterator<String> iterator = LTGame.players.iterator();
		while (iterator.hasNext()) {
			String playername = iterator.next();
			Player player = LavaTown.plugin.getServer().getPlayer(playername);
			
			File file = new File(LavaTown.plugin.getDataFolder().getPath() + File.separatorChar + "playerdata" + File.separatorChar + playername + ".yml");
			FileConfiguration invfile = YamlConfiguration.loadConfiguration(file);
			
			// Only whole block coordinates are kept, so the player later returns to the corner of
			// the block they stood in, not their exact position or facing.
			Location locp = player.getLocation();
			int x = locp.getBlockX();
			int y = locp.getBlockY();
			int z = locp.getBlockZ();
			String pworld = locp.getWorld().getName();
			int heal = player.getHealth();
			float exp = player.getExp();
			int lvl = player.getLevel();
			int food = player.getFoodLevel();
			
			invfile.set("pos", new ArrayList<Integer>(Arrays.asList(x, y, z)));
			invfile.set("world", pworld);
			invfile.set("heal", heal);
			invfile.set("exp", exp);
			invfile.set("lvl", lvl);
			invfile.set("food", food);
			try {
				invfile.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Both saves must come before the clear and resets below, or the items and stats would
			// be lost.
			LTInventories.saveInventory(playername);
			
			player.getInventory().clear();
	        // Clearing the contents leaves worn armour in place, so armour is emptied separately.
	        player.getInventory().setArmorContents(null);
			player.setHealth(20);
			player.setExp(0);
			player.setFoodLevel(20);
			player.setLevel(0);
			
			Location loc = new Location(world, spawnpos.get(0), spawnpos.get(1), spawnpos.get(2));
			player.teleport(loc);
			player.sendMessage(ChatColor.BLUE + "[LavaTown] Good luck!");
		}
		// A round that every player quit during the wait ends at once.
		checklastplayer();
	}
	
	/**
	 * The name is removed first, so the finisher gets no broadcast about themselves and
	 * checklastplayer inside leave can see an empty list; passing true adds the configured reward.
	 */
	public static void finish(String playername) {
		LTGame.players.remove(playername);
		
		Iterator<String> iterator = LTGame.players.iterator();
		while (iterator.hasNext()) {
			String aplayername = iterator.next();
			Player aplayer = LavaTown.plugin.getServer().getPlayer(aplayername);
			aplayer.sendMessage(ChatColor.BLUE + "[LavaTown] " + ChatColor.GREEN + playername + ChatColor.BLUE + " finished the game.");
		}
		
		LTGame.leave(playername, true);
	}
	
	/**
	 * Unlike finish and quit, this does not call leave; the name goes into dead and the listener
	 * runs leave once the player respawns.
	 */
	static void death(String playername) {
		LTGame.players.remove(playername);
		
		// Sent at death, before the player respawns and is taken back.
		LavaTown.plugin.getServer().getPlayer(playername).sendMessage(ChatColor.RED + "[LavaTown] You're dead!");
		
		Iterator<String> iterator = LTGame.players.iterator();
		while (iterator.hasNext()) {
			String aplayername = iterator.next();
			Player aplayer = LavaTown.plugin.getServer().getPlayer(aplayername);
			aplayer.sendMessage(ChatColor.BLUE + "[LavaTown] " + ChatColor.RED + playername + ChatColor.BLUE + " died.");
		}
		
		LTGame.dead.add(playername);
	}
	
	/**
	 * Same order as finish, but with no reward.
	 */
	static void quit(String playername) {
		LTGame.players.remove(playername);
		
		Iterator<String> iterator = LTGame.players.iterator();
		while (iterator.hasNext()) {
			String aplayername = iterator.next();
			Player aplayer = LavaTown.plugin.getServer().getPlayer(aplayername);
			aplayer.sendMessage(ChatColor.BLUE + "[LavaTown] " + ChatColor.RED + playername + ChatColor.BLUE + " has left the server.");
		}
		
		LTGame.leave(playername);
	}
	
	public static void leave(String playername) {
		LTGame.leave(playername, false);
	}
	
	/**
	 * Needs the playerdata file written by startround and deletes it at the end, so it can run
	 * only once per player per round; callers remove the name from players beforehand.
	 */
	public static void leave(final String playername, boolean reward) {
		Player player = LavaTown.plugin.getServer().getPlayer(playername);
		
		File file = new File(LavaTown.plugin.getDataFolder().getPath() + File.separatorChar + "playerdata" + File.separatorChar + playername + ".yml");
		FileConfiguration invfile = YamlConfiguration.loadConfiguration(file);
		
		ArrayList<Integer> spawnpos = (ArrayList<Integer>) invfile.getList("pos");
		World world = LavaTown.plugin.getServer().getWorld(invfile.getString("world"));
		
		player.getInventory().clear();
        player.getInventory().setArmorContents(null);
		
		Location loc = new Location(world, spawnpos.get(0), spawnpos.get(1), spawnpos.get(2));
		player.teleport(loc);
		// Ignore fire damage for one second (20 ticks) after the teleport
		LTGame.nofire.add(playername);
		LavaTown.plugin.getServer().getScheduler().scheduleSyncDelayedTask(LavaTown.plugin, new Runnable() {
	         @Override
	         public void run() {
	        	LTGame.endnofire(playername);
	         }
		}, 20L);
		// Saved values go back only after the teleport; a key missing from the file reads as 0.
		player.setHealth(invfile.getInt("heal"));
		// exp was saved as a float but YAML reads it back as a double, hence the cast.
		player.setExp((float) invfile.getDouble("exp"));
		player.setLevel(invfile.getInt("lvl"));
		player.setFoodLevel(invfile.getInt("food"));
		// Also puts out any fire still burning from the round.
		player.setFireTicks(0);
		// loadInventory clears the player again before restoring the saved items, so the reward
		// must come after it to end up on top of them.
		LTInventories.loadInventory(playername);
		file.delete();
		
		if (reward == true) {
			givereward(playername);
		}
		checklastplayer();
	}
	
	private static void endnofire(String playername) {
		LTGame.nofire.remove(playername);
	}
	
	/**
	 * Runs after every leave and at the end of startround; with no players left, the play world is
	 * unloaded and deleted and all three flags are reset.
	 */
	private static void checklastplayer() {
		if (LTGame.players.size() == 0) {
			LTWorlds.unloadworld();
			LTGame.game = false;
			LTGame.spawn = false;
			LTGame.loading = false;
		}
	}

	private static void givereward(String playername) {
		// Each key under rewards names one item with id, amount, an optional damage (0 when
		// absent) and an optional enchantments section that maps numeric enchantment ids to
		// levels.
		if (LTConfig.config.getBoolean("reward") == true) {
			Player player = LavaTown.plugin.getServer().getPlayer(playername);
			Set<String> items = LTConfig.config.getConfigurationSection("rewards").getKeys(false);
			Iterator<String> itemit = items.iterator();
			String reward = "";
			while (itemit.hasNext()) {
				String key = itemit.next();
				
				Integer typeid = LTConfig.config.getInt("rewards." + key + ".id");
				Integer amount = LTConfig.config.getInt("rewards." + key + ".amount");
				Integer damage = 0;
				if (LTConfig.config.get("rewards." + key + ".damage") != null) {
					damage = LTConfig.config.getInt("rewards." + key + ".damage");
				}
				
				short dmg = damage.shortValue();
				
				ItemStack stack = new ItemStack(typeid, amount, dmg);
				
				if (LTConfig.config.contains("rewards." + key + ".enchantments")) {
					Set<String> enchantmentset = LTConfig.config.getConfigurationSection("rewards." + key + ".enchantments").getKeys(false);
					Iterator<String> enchantmentit = enchantmentset.iterator();
					while (enchantmentit.hasNext()) {
						String enchantment = enchantmentit.next();
						// A non-numeric enchantment key throws NumberFormatException here.
						Integer enchant = Integer.parseInt(enchantment);
						
						Enchantment itemenchant = new EnchantmentWrapper(enchant);
						
						// addEnchantment throws IllegalArgumentException when the enchantment does
						// not allow that level or that item.
						stack.addEnchantment(itemenchant, LTConfig.config.getInt("rewards." + key + ".enchantments." + enchantment));
					}
				}
				
				player.getInventory().addItem(stack);
				
				// Each item adds its amount, an x and its material name; for example, amount 5
				// adds " 5x " followed by the name and a space.
				reward = reward + " " + amount + "x " + Material.getMaterial(typeid).name() + " ";
			}
			// Sent once, after all items are added, so the client shows them.
			player.updateInventory();
			player.sendMessage(ChatColor.BLUE + "[LavaTown] Your reward: " + reward);
		}
	}
}
