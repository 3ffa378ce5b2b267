// Stand-in for the Bukkit API: a player online on the stand-in server, kept in memory.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements Entity, CommandSender {

	private final String name;
	private Location location;
	private int health = 20, level, foodLevel = 20, fireTicks;
	private float exp;
	private final PlayerInventory inventory = new PlayerInventory();
	/** Every permission is held but those named here. */
	public final Set<String> deniedPermissions = new HashSet<String>();

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Unlike Bukkit, no teleport event is fired, so nothing can cancel the move.
	 */
	public boolean teleport(Location to) {
		location = to;
		return true;
	}

	public int getHealth() {
		return health;
	}

	/**
	 * Bukkit rejects health outside 0 to the maximum; this stub takes any value.
	 */
	public void setHealth(int health) {
		this.health = health;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The stand-in has no client to send the inventory to. */
	public void updateInventory() {
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message.replaceAll("\u00a7.", ""));
	}

	public boolean hasPermission(String permission) {
		return !deniedPermissions.contains(permission);
	}

	@Override
	public String toString() {
		return name + " in " + location + ", health " + health + ", level " + level + ", exp " + exp + ", food "
				+ foodLevel + ", fire ticks " + fireTicks + ", stacks " + inventory;
	}
}
