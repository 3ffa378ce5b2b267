/*
 * Entry point of the plugin. onEnable stores the plugin instance in the static plugin field, which
 * the other classes use for the server, scheduler and data folder. It then registers the lavatown
 * command and the game listener, loads the config and then the world list, and creates the worlds,
 * playerdata and inventories folders.
 */
package de.priremex.lavatown;

import de.priremex.lavatown.FileHandler.LTConfig;
import de.priremex.lavatown.commands.LTCommandHandler;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class LavaTown extends JavaPlugin {

	public static Plugin plugin;
    Logger log;
    private LTCommandHandler ltcmdhandler;
    
    public void onEnable() {
    	plugin = Bukkit.getPluginManager().getPlugin("LavaTown");
    	log = Logger.getLogger("Minecraft");
    	
    	ltcmdhandler = new LTCommandHandler(this);
    	getCommand("lavatown").setExecutor(ltcmdhandler);
    	
    	getServer().getPluginManager().registerEvents(new LTGameListener(), this);
    	
    	// The config must load before searchworlds, which reads its worlds list.
    	LTConfig.loadConfig();
    	LTWorlds.searchworlds();
    	
    	File file = new File(LavaTown.plugin.getDataFolder().getPath() + File.separatorChar + "worlds");
    	if (!file.exists()) {
    		file.mkdir();
    	}
    	
    	file = new File(LavaTown.plugin.getDataFolder().getPath() + File.separatorChar + "playerdata");
    	if (!file.exists()) {
    		file.mkdir();
    	}
    	
    	file = new File(LavaTown.plugin.getDataFolder().getPath() + File.separatorChar + "inventories");
    	if (!file.exists()) {
    		file.mkdir();
    	}
    	
    	
    	log.info("[LavaTown] is enabled!");
    }
 
    public void onDisable() {
    	log.info("[LavaTown] is disabled!");
    }

}
