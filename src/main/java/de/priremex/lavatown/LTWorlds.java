/*
 * Picks a random world template listed in the config and copies it into the server's ltplayworld
 * folder for a round, then unloads and deletes that folder when the round ends. searchworlds must
 * run first to fill worlds. actworld holds the template name that loadnewworld chose last.
 */
package de.priremex.lavatown;

import de.priremex.lavatown.FileHandler.LTConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bukkit.World;

public class LTWorlds {

	static ArrayList<String> worlds = new ArrayList<String>();
	static public String actworld;
	
	@SuppressWarnings("unchecked")
	public static void searchworlds() {
		// Appends to worlds without clearing it first, so each call adds the configured names
		// again.
		List<String> worldnames = (List<String>) LTConfig.config.getList("worlds");
		Iterator<String> iter = worldnames.iterator();
		while (iter.hasNext()) {
			worlds.add(iter.next());
		}
	}
	
	public static String selectworld() {
		// Shuffling reorders the shared list itself; with an empty list, get(0) throws
		// IndexOutOfBoundsException.
		Collections.shuffle(worlds);
		return worlds.get(0);
	}
	
	/**
	 * Copies the template from the data folder's worlds/<name> into ltplayworld in the world
	 * container. If the old copy cannot be removed, nothing is copied; a failed copy throws, so no
	 * game is created without its template.
	 */
	public static void loadnewworld() {
		actworld = LTWorlds.selectworld();
		File worlddir = new File(LavaTown.plugin.getDataFolder().getPath() + File.separatorChar + "worlds" + File.separatorChar + actworld);
		File playdir = new File(LavaTown.plugin.getServer().getWorldContainer().getPath() + File.separatorChar + "ltplayworld");
		if (playdir.exists()) {
			if (LTMisc.rmDirectory(playdir)) {
				try {
					playdir.mkdir();
					LTMisc.copyDirectory(worlddir, playdir);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		} else {
			playdir.mkdir();
			try {
				LTMisc.copyDirectory(worlddir, playdir);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		
	}
	
	@SuppressWarnings("deprecation")
	public static void unloadworld() {
		
		World world = LavaTown.plugin.getServer().getWorld("ltplayworld");
		// Passing false unloads without saving, so changes made during the round are not written.
		LavaTown.plugin.getServer().unloadWorld(world, false);
		
		File playdirregion = new File(LavaTown.plugin.getServer().getWorldContainer().getPath() + File.separatorChar + "ltplayworld" + File.separatorChar + "region");
		if (playdirregion.exists()) {
			playdirregion.delete();
			LTMisc.rmDirectory(playdirregion);
		}
		
		File playdir = new File(LavaTown.plugin.getServer().getWorldContainer().getPath() + File.separatorChar + "ltplayworld");
		// The whole play folder is removed last; loadnewworld copies a fresh template into it for
		// the next round.
		LTMisc.rmDirectory(playdir);
	}
	
}
