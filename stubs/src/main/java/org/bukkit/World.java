// Stand-in for the Bukkit API: a loaded world, keeping the settings made on it.
package org.bukkit;

public class World {

	private final String name;
	private boolean pvp = true, autoSave = true;
	private int monsterSpawnLimit = 70, animalSpawnLimit = 15;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPVP(boolean pvp) {
		this.pvp = pvp;
	}

	public void setMonsterSpawnLimit(int limit) {
		monsterSpawnLimit = limit;
	}

	public void setAnimalSpawnLimit(int limit) {
		animalSpawnLimit = limit;
	}

	public void setAutoSave(boolean value) {
		autoSave = value;
	}

	/**
	 * Unlike Bukkit's worlds, prints the four settings this stub keeps.
	 */
	@Override
	public String toString() {
		return name + ": pvp " + pvp + ", monsters " + monsterSpawnLimit + ", animals " + animalSpawnLimit
				+ ", autosave " + autoSave;
	}
}
