/*
 * Feeds server events into LTGame, acting only for names in LTGame.players while a round runs and
 * the spawn phase is over. A right-click on a finish sign ends the round for that player, and a
 * death or quit removes them. Deaths take two steps: the respawn handler runs leave one tick after
 * the player respawns. Fire damage is cancelled for names in LTGame.nofire.
 */
package de.priremex.lavatown;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class LTGameListener implements Listener {
	
	
	@EventHandler
	public void finishsign(PlayerInteractEvent event) {
		if (LTGame.game && LTGame.players.contains(event.getPlayer().getName()) && LTGame.spawn == false) {
			if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (event.getClickedBlock().getType() == Material.WALL_SIGN || event.getClickedBlock().getType() == Material.SIGN_POST) {
					Sign sign = (Sign) event.getClickedBlock().getState();
					// Both lines are compared ignoring case, so a sign reading [lavatown] and
					// finish also counts.
					if (sign.getLine(0).equalsIgnoreCase("[LavaTown]") && sign.getLine(1).equalsIgnoreCase("Finish")) {
						LTGame.finish(event.getPlayer().getName());
					}
				}
			}
		}
	}
	
	@EventHandler
	public void death(EntityDeathEvent ev) {
		// Only player deaths matter; the death message is removed so that others see only the
		// round's own broadcast.
		if (ev instanceof PlayerDeathEvent) {
			PlayerDeathEvent event = (PlayerDeathEvent) ev;
			Player player = event.getEntity();
			if (LTGame.game && LTGame.players.contains(player.getName()) && LTGame.spawn == false) {
				event.setDeathMessage(null);
				LTGame.death(player.getName());
			}
		}
	}
	
	@EventHandler
	public void respawn(PlayerRespawnEvent event) {
		final String playername = event.getPlayer().getName();
		if (LTGame.dead.remove(playername)) {
			// One tick later the respawned player is in the world and can be taken back.
			LavaTown.plugin.getServer().getScheduler().scheduleSyncDelayedTask(LavaTown.plugin, new Runnable() {
				@Override
				public void run() {
					LTGame.leave(playername);
				}
			}, 1L);
		}
	}
	
	@EventHandler
	public void quit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		if (LTGame.game && LTGame.players.contains(player.getName()) && LTGame.spawn == false) {
			event.setQuitMessage(null);
			LTGame.quit(player.getName());
		}
		// This cannot overlap the check above, which requires spawn to be false.
		if (LTGame.spawn) {
			// Before the round starts nothing is saved yet, so only the name is dropped.
			LTGame.players.remove(player.getName());
		}
	}
	
	@EventHandler
	public void antifire(EntityDamageEvent event) {
		if (event.getEntity() instanceof Player) {
			// Only FIRE and FIRE_TICK are cancelled, so lava damage still applies; any fire on the
			// player is also put out.
			if (event.getCause() == EntityDamageEvent.DamageCause.FIRE || event.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK) {
				Player player = (Player) event.getEntity();
				if (LTGame.nofire.contains(player.getName())) {
					player.setFireTicks(0);
					event.setCancelled(true);
				}
			}
		}
	}
	
}
