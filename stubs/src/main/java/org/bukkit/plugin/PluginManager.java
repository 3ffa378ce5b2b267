// Stand-in for the Bukkit API: loads plug-ins by their plugin.yml, keeps their commands and hands events to
// their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private record Handler(Listener listener, Method method) {
	}

	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Reads plugin.yml from a jar or class folder, makes the main class in a class loader over it and
	 * registers the plug-in under its name, with data folder plugins/NAME/ and the commands of plugin.yml.
	 */
	public Plugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		YamlConfiguration description = new YamlConfiguration();
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		String name = description.getString("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor()
				.newInstance();
		plugin.init(server, new File(server.getWorldContainer(), "plugins" + File.separator + name));
		plugins.put(name, plugin);
		if (description.contains("commands")) {
			for (String label : description.getConfigurationSection("commands").getKeys(false)) {
				PluginCommand command = new PluginCommand(label, description.getString("commands." + label + ".usage"));
				commands.put(label.toLowerCase(), command);
				List<?> aliases = description.getList("commands." + label + ".aliases");
				for (Object alias : aliases == null ? List.of() : aliases) {
					commands.put(alias.toString().toLowerCase(), command);
				}
			}
		}
		return plugin;
	}

	public void enablePlugin(Plugin plugin) {
		plugin.onEnable();
	}

	public void disablePlugins() {
		for (Plugin plugin : plugins.values()) {
			plugin.onDisable();
		}
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * The command named by this label or one of its aliases.
	 */
	public PluginCommand getCommand(String label) {
		return commands.get(label.toLowerCase());
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	/**
	 * Hands the event to each handler whose parameter type it is an instance of; a failing handler is
	 * printed.
	 */
	public void callEvent(Object event) {
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace(System.out);
				}
			}
		}
	}
}
