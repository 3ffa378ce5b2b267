/*
 * Saves a player's items and armour to inventories/<name>.yml and puts them back later; LTGame
 * calls saveInventory before a round clears the player and loadInventory when they leave. Each
 * entry stores the numeric type id, amount, durability and any enchantment ids with levels.
 * loadInventory rebuilds the stacks from those numbers.
 */
package de.priremex.lavatown;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LTInventories {
	
	/**
	 * Writes each stack of the inventory under its material name and slot, and each armour piece
	 * as armor0 to armor3. Existing entries are not removed first.
	 */
	public static void saveInventory(String playername) {
		Player player = LavaTown.plugin.getServer().getPlayer(playername);
		
		File file = new File(LavaTown.plugin.getDataFolder().getPath() + File.separatorChar + "inventories" + File.separatorChar + playername + ".yml");
		FileConfiguration invfile = YamlConfiguration.loadConfiguration(file);
		
		if (!invfile.contains("contents")) {
			invfile.createSection("contents");
		}
		
		ItemStack[] contents = player.getInventory().getContents();
		ItemStack[] armor = player.getInventory().getArmorContents();
		// Armour is appended after the normal slots; with 36 content slots and 4 armour slots,
		// index 37 becomes the key armor1.
		ItemStack[] stacks = Arrays.copyOf(contents, contents.length + armor.length);
		System.arraycopy(armor, 0, stacks, contents.length, armor.length);
		for (int slot = 0; slot < stacks.length; slot++) {
			ItemStack stack = stacks[slot];
			if (stack != null) {
				String type = stack.getType().toString();
				// Stacks whose type name is numeric are skipped
				try {
				    Integer.parseInt(type);
				} catch (final NumberFormatException ex) {
					// The slot number keeps keys unique, so two DIRT stacks in slots 0 and 5 are
					// stored as DIRT0 and DIRT5 instead of one overwriting the other.
					String key = slot < contents.length ? type + slot : "armor" + (slot - contents.length);
					Integer typeid = stack.getTypeId();
					Integer amount = stack.getAmount();
					short damage = stack.getDurability();
					
					invfile.createSection("contents." + key);
					invfile.set("contents." + key + ".id", typeid);
					invfile.set("contents." + key + ".amount", amount);
					invfile.set("contents." + key + ".damage", damage);
					
					Map<Enchantment, Integer> enchantments = stack.getEnchantments();
					for (Enchantment enchantment : enchantments.keySet()) {
						if (!invfile.contains("contents." + key + ".enchantments")) {
							invfile.createSection("contents." + key + ".enchantments");
						}
						// Enchantments are keyed by their numeric id, which loadInventory parses
						// back with Integer.parseInt.
						invfile.set("contents." + key + ".enchantments." + enchantment.getId(), enchantments.get(enchantment));
					}
				}
			}
		}
		
		try {
			invfile.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the player first, then adds each saved stack and puts the saved armour back on, so only
	 * the saved items remain. The file is deleted afterwards, so a second call has nothing to read.
	 */
	public static void loadInventory(String playername) {
		Player player = LavaTown.plugin.getServer().getPlayer(playername);
		// Clearing first discards whatever the player holds at this point.
		player.getInventory().clear();
        player.getInventory().setArmorContents(null);
		
        File file = new File(LavaTown.plugin.getDataFolder().getPath() + File.separatorChar + "inventories" + File.separatorChar + playername + ".yml");
        FileConfiguration invfile = YamlConfiguration.loadConfiguration(file);
        
        // Read after the clear, so every armour slot starts empty and only saved armour fills it.
        ItemStack[] armor = player.getInventory().getArmorContents();
        // Needs the contents section, which saveInventory always creates; with no saved file,
        // getConfigurationSection returns null and this line throws.
        Set<String> items = invfile.getConfigurationSection("contents").getKeys(false);
        Iterator<String> itemit = items.iterator();
        while (itemit.hasNext()) {
        	String key = itemit.next();
        	Integer typeid = invfile.getInt("contents." + key + ".id");
			Integer amount = invfile.getInt("contents." + key + ".amount");
			Integer damage = invfile.getInt("contents." + key + ".damage");
			
			short dmg = damage.shortValue();
			ItemStack stack = new ItemStack(typeid, amount, dmg);
			
			if (invfile.contains("contents." + key + ".enchantments")) {
				Set<String> enchantmentset = invfile.getConfigurationSection("contents." + key + ".enchantments").getKeys(false);
				Iterator<String> enchantmentit = enchantmentset.iterator();
				while (enchantmentit.hasNext()) {
					String enchantment = enchantmentit.next();
					Integer enchant = Integer.parseInt(enchantment);
					
					Enchantment itemenchant = new EnchantmentWrapper(enchant);
					
					stack.addEnchantment(itemenchant, invfile.getInt("contents." + key + ".enchantments." + enchantment));
				}
			}
			
			// An armour key holds its index after the prefix, so armor2 goes to armour slot 2;
			// other stacks go through addItem into the first free slots, so their original slot
			// numbers are not restored.
			if (key.startsWith("armor")) {
				armor[Integer.parseInt(key.substring("armor".length()))] = stack;
			} else {
				player.getInventory().addItem(stack);
			}
			// Runs once per restored stack so the client shows the change.
			player.updateInventory();
        }
        player.getInventory().setArmorContents(armor);
        file.delete();
	}
}
