/*
 * Removes the sender's name from LTGame.players, tells each remaining listed player, then passes
 * the name to LTGame.leave.
 */
package de.priremex.lavatown.commands;

import de.priremex.lavatown.LTGame;
import de.priremex.lavatown.LavaTown;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class leavecmd {
	
	public static void leave(CommandSender sender){
		/*
		 * This method removes a player from the game
		 */
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "[LavaTown] This command can only be run by a player.");
			return;
		}
		Player player = (Player) sender;
		String playername = player.getName();
		// Removing first keeps the leaving player out of the broadcast. A name not in the list is
		// left as is, yet the broadcast and LTGame.leave still run.
		LTGame.players.remove(playername);
		for(String aplayername: LTGame.players) {
			Player aplayer = LavaTown.plugin.getServer().getPlayer(aplayername);
			aplayer.sendMessage(ChatColor.BLUE + "[LavaTown] " + ChatColor.RED + playername + ChatColor.BLUE + " has left the game.");
		}
		LTGame.leave(playername);
	}
}
