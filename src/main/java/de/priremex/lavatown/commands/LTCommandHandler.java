/*
 * Routes the lavatown command to join or leave when it has exactly one argument and the sender
 * holds lavatown.play. Any other argument count or word gets a usage hint instead.
 */
package de.priremex.lavatown.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class LTCommandHandler implements CommandExecutor {
	
	private Plugin plugin;
	
	public LTCommandHandler(Plugin lavaTown){
        this.plugin = lavaTown;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		/*
		 * This handels the command /lt
		 */
		if(cmd.getName().equalsIgnoreCase("lavatown")){
			// Zero or several arguments fall through to the same hint as an unknown word.
			if(args.length == 1){
				if(args[0].equalsIgnoreCase("join")){
					if(sender.hasPermission("lavatown.play")){
						joincmd.join(sender, args);
					}else{
						sender.sendMessage(ChatColor.RED + "[LavaTown] You're not allowed to join.");
					}
				}else{
					// Leaving is checked against the same lavatown.play permission as joining.
					if(args[0].equalsIgnoreCase("leave")){
						if(sender.hasPermission("lavatown.play")){
							leavecmd.leave(sender);
						}else{
							sender.sendMessage(ChatColor.RED + "[LavaTown] You're not allowed to join.");
						}
					}else{
						sender.sendMessage(ChatColor.RED + "[LavaTown] Please try '/lt join'.");
					}
				}
			}else{
				sender.sendMessage(ChatColor.RED + "[LavaTown] Please try '/lt join'.");
			}
			// Returning true for lavatown tells Bukkit the command was handled, so it shows no
			// usage text of its own; other command names return false.
			return true;
		}
		return false;
	}
}
