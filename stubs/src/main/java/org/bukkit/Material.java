// Stand-in for the Bukkit API: materials with their numeric ids, those the plug-in names and a few common ones.
package org.bukkit;

public enum Material {
	STONE(1), SIGN_POST(63), WALL_SIGN(68), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266),
	WOOD_SWORD(268), DIAMOND_SWORD(276), IRON_HELMET(306);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
