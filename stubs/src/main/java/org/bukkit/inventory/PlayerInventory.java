// Stand-in for the Bukkit API: a player's 36 inventory slots and 4 armour slots.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;

public class PlayerInventory {

	private final ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armor = new ItemStack[4];

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void clear() {
		Arrays.fill(contents, null);
	}

	public void setArmorContents(ItemStack[] items) {
		armor = items == null ? new ItemStack[4] : items.clone();
	}

	/**
	 * Puts the stack into the first free slot; with none free it is lost.
	 */
	public void addItem(ItemStack stack) {
		for (int slot = 0; slot < contents.length; slot++) {
			if (contents[slot] == null) {
				contents[slot] = stack;
				return;
			}
		}
	}

	@Override
	public String toString() {
		return Arrays.stream(contents).filter(Objects::nonNull).toList() + ", armour "
				+ Arrays.stream(armor).filter(Objects::nonNull).toList();
	}
}
