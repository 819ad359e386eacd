// Stand-in for the Bukkit API, written for the Waterfalls tests and console: not the real server.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public JavaPlugin getPlugin(String name) {
		return this.plugins.get(name);
	}

	public void enablePlugin(JavaPlugin plugin) {
		this.plugins.put(plugin.getName(), plugin);
		plugin.onEnable();
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : this.plugins.values()) {
			plugin.onDisable();
		}
		this.plugins.clear();
		this.handlers.clear();
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class)) {
				this.handlers.put(m, listener);
			}
		}
	}

	/** Hands the event to every registered handler whose parameter type it is. */
	public void callEvent(Object event) {
		for (Map.Entry<Method, Listener> h : this.handlers.entrySet()) {
			if (h.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					h.getKey().invoke(h.getValue(), event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
