// Stand-in for the Bukkit API: an enchantment, known and compared by its numeric id.
package org.bukkit.enchantments;

public abstract class Enchantment {

	private final int id;

	protected Enchantment(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Enchantment && ((Enchantment) other).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
