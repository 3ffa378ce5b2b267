// Stand-in for the Bukkit API's Server, and a plain stand-in Minecraft server: run in a server folder, it
// loads the plug-in jars of plugins/ and drives them from console lines on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final File container;
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[to console] " + message.replaceAll("\u00a7.", ""));
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/**
	 * A server over the world container, with world "world" loaded; the log is printed to standard output.
	 */
	public Server(File container) {
		this.container = container;
		Bukkit.setServer(this);
		LogManager.getLogManager().reset();
		Logger.getLogger("").addHandler(new Handler() {
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		createWorld(new WorldCreator("world"));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		List<Plugin> loaded = new ArrayList<Plugin>();
		for (File jar : jars == null ? new File[0] : jars) {
			loaded.add(server.pluginManager.loadPlugin(jar));
		}
		for (Plugin plugin : loaded) {
			server.pluginManager.enablePlugin(plugin);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !server.console(line); line = in.readLine()) {
		}
		server.pluginManager.disablePlugins();
	}

	/**
	 * Runs one console line, echoed first; true for stop. A line that fails is printed and the server goes on.
	 */
	public boolean console(String line) {
		System.out.println("> " + line);
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].startsWith("/")) {
				dispatchCommand(console, line.trim().substring(1));
				return false;
			}
			if (words.length > 1 && words[1].startsWith("/")) {
				dispatchCommand(online(words[0]), line.substring(line.indexOf('/') + 1));
				return false;
			}
			switch (words[0]) {
			case "login":
				players.put(words[1], new Player(words[1], spawn()));
				break;
			case "give":
				ItemStack stack = new ItemStack(Integer.parseInt(words[2]), Integer.parseInt(words[3]), (short) 0);
				if (words.length > 5) {
					stack.addEnchantment(new EnchantmentWrapper(Integer.parseInt(words[4])), Integer.parseInt(words[5]));
				}
				online(words[1]).getInventory().addItem(stack);
				break;
			case "wear":
				ItemStack[] armor = online(words[1]).getInventory().getArmorContents();
				armor[Arrays.asList(armor).indexOf(null)] = new ItemStack(Integer.parseInt(words[2]), 1, (short) 0);
				online(words[1]).getInventory().setArmorContents(armor);
				break;
			case "sign":
				Sign sign = new Sign(Arrays.copyOfRange(words, 2, words.length));
				pluginManager.callEvent(new PlayerInteractEvent(online(words[1]), Action.RIGHT_CLICK_BLOCK,
						new Block(Material.WALL_SIGN, sign)));
				break;
			case "burn":
				Player burning = online(words[1]);
				EntityDamageEvent damage = new EntityDamageEvent(burning, EntityDamageEvent.DamageCause.FIRE_TICK);
				pluginManager.callEvent(damage);
				if (damage.isCancelled()) {
					System.out.println("fire damage to " + words[1] + " cancelled");
				} else {
					burning.setHealth(burning.getHealth() - 1);
					System.out.println(words[1] + " burns, health " + burning.getHealth());
				}
				break;
			case "die":
				PlayerDeathEvent death = new PlayerDeathEvent(online(words[1]), words[1] + " died");
				pluginManager.callEvent(death);
				broadcast(death.getDeathMessage());
				// As a server does after the event: what the dead player carried drops.
				death.getEntity().getInventory().clear();
				death.getEntity().getInventory().setArmorContents(null);
				break;
			case "respawn":
				Player respawned = online(words[1]);
				respawned.teleport(spawn());
				respawned.setHealth(20);
				// A Bukkit server fires this event first and then moves the player to the respawn
				// location it holds; this stub moves the player before the event.
				pluginManager.callEvent(new PlayerRespawnEvent(respawned));
				break;
			case "quit":
				PlayerQuitEvent quit = new PlayerQuitEvent(online(words[1]), words[1] + " left the game");
				pluginManager.callEvent(quit);
				broadcast(quit.getQuitMessage());
				players.remove(words[1]);
				break;
			case "deny":
				online(words[1]).deniedPermissions.add(words[2]);
				break;
			case "tick":
				scheduler.tick(Long.parseLong(words[1]));
				break;
			case "show":
				System.out.println(online(words[1]));
				break;
			case "worlds":
				worlds.values().forEach(System.out::println);
				break;
			case "stop":
				return true;
			default:
				System.out.println("Unknown console line");
			}
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
		}
		return false;
	}

	/**
	 * Where players log in and respawn: 0 64 0 in world "world".
	 */
	private Location spawn() {
		return new Location(getWorld("world"), 0, 64, 0);
	}

	private Player online(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void broadcast(String message) {
		if (message != null) {
			System.out.println("[broadcast] " + message);
		}
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = pluginManager.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public File getWorldContainer() {
		return container;
	}

	public World createWorld(WorldCreator creator) {
		new File(container, creator.name()).mkdirs();
		return worlds.computeIfAbsent(creator.name(), World::new);
	}

	/**
	 * Bukkit looks world names up regardless of case; this stub needs the exact name.
	 */
	public World getWorld(String name) {
		return worlds.get(name);
	}

	/**
	 * The stand-in's worlds hold nothing to save, so save only matters to a real server.
	 */
	public boolean unloadWorld(World world, boolean save) {
		// Bukkit refuses to unload the main world or a world with players in it; this stub unloads
		// any loaded world.
		return world != null && worlds.remove(world.getName()) != null;
	}

	/**
	 * Bukkit also matches a case-insensitive name prefix; this stub needs the exact name.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}
}
