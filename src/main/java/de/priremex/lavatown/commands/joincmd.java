/*
 * Joins a player to a game, driven by static flags in LTGame: game means a game exists, spawn
 * means joining is still open, and loading means a world is being built. The first join with no
 * game builds the world ltplayworld, sets the flags, resets the player list to the caller, may
 * broadcast a hint, and schedules LTGame.startround. Later joins only add the name while spawn is
 * true.
 */
package de.priremex.lavatown.commands;

import de.priremex.lavatown.FileHandler.LTConfig;
import de.priremex.lavatown.LTGame;
import de.priremex.lavatown.LTWorlds;
import de.priremex.lavatown.LavaTown;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class joincmd {

	public static void join(CommandSender sender, String[] args){
		/*
		 * This method adds a player to the running game
		 */
		Player player = null;
		if (sender instanceof Player) {
			player = (Player) sender;
		}
		if (player == null) {
			sender.sendMessage(ChatColor.RED
					+ "[LavaTown] This command can only be run by a player.");
		} else {
			if (LTGame.game) {
				// Names are matched exactly, so a second join by the same player is refused, not
				// added twice.
				if (LTGame.players.contains(player.getName())) {
					player.sendMessage(ChatColor.RED
							+ "[LavaTown] You've already joined the game.");
				} else {
					// With spawn false the round is already under way and joining is closed.
					if (LTGame.spawn) {
						LTGame.players.add(player.getName());
						player.sendMessage(ChatColor.GREEN
								+ "[LavaTown] You joined the game. It start in a few seconds. Please wait.");
					} else {
						player.sendMessage(ChatColor.RED
								+ "[LavaTown] There is running a game already. Please retry later.");
					}
				}
			} else {
				// The loading flag stops a second join from building a world while one is still
				// being created.
				if (LTGame.loading) {
					player.sendMessage(ChatColor.YELLOW
							+ "[LavaTown] Please retry in few seconds. LavaTown already is creating a game.");
				} else {
					// The flag is set before the world is built so that any join arriving
					// meanwhile takes the branch above.
					LTGame.loading = true;
					player.sendMessage(ChatColor.GREEN
							+ "[LavaTown] Please wait. LavaTown is creating a game now.");
					World playworld;
					try {
						LTWorlds.loadnewworld();
						playworld = WorldCreator.name("ltplayworld")
								.createWorld();
					} catch (RuntimeException e) {
						// A failed creation clears loading again, so a later join can retry.
						LTGame.loading = false;
						throw e;
					}
					// With autosave off, changes made during play are not written to the world's
					// files.
					playworld.setAutoSave(false);
					LTGame.game = true;
					LTGame.loading = false;
					LTGame.spawn = true;
					// Clearing first drops names left over from an earlier game before the creator
					// is added.
					LTGame.players.clear();
					LTGame.players.add(player.getName());
					player.sendMessage(ChatColor.GREEN
							+ "[LavaTown] Game starts in 30 seconds.");
					if (LTConfig.config.getBoolean("hint-new-game") == true) {
						for (Player aplayer : LavaTown.plugin.getServer()
								.getOnlinePlayers()) {
							// The joining player already got the start message, so the broadcast
							// skips them.
							if (aplayer != player) {
								aplayer.sendMessage(ChatColor.BLUE
										+ "[LavaTown] New game has started. If you want to play, use '/lt join'");
							}
						}
					}
					// The delay is given in server ticks; at the standard 20 ticks per second, 600
					// matches the 30 seconds announced above.
					LavaTown.plugin.getServer().getScheduler()
							.scheduleSyncDelayedTask(LavaTown.plugin, new Runnable() {
								@Override
								public void run() {
									LTGame.startround();
								}
								// start the round in 30 seconds
							}, 600L);
				}
			}
		}
	}
}
