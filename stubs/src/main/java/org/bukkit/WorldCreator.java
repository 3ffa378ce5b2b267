// Stand-in for the Bukkit API: names a world that the server then creates or loads.
package org.bukkit;

public class WorldCreator {

	private final String name;

	public WorldCreator(String name) {
		this.name = name;
	}

	public static WorldCreator name(String name) {
		return new WorldCreator(name);
	}

	public String name() {
		return name;
	}

	public World createWorld() {
		return Bukkit.getServer().createWorld(this);
	}
}
