// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Knows the loaded plugins and hands each event to the listener methods that take its type. */
public class PluginManager {

    private record Handler(JavaPlugin plugin, Listener listener, Method method) {}

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public List<JavaPlugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    /** Finds the @EventHandler methods of any visibility that take one parameter. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    public void callEvent(Object event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.plugin().isEnabled() || !handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                Bukkit.getServer().error("Could not pass " + event.getClass().getSimpleName() + " to "
                        + handler.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                Bukkit.getServer().error("Could not reach " + handler.method(), e);
            }
        }
    }
}
