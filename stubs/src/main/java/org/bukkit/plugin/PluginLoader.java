// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader {

    /** Runs onDisable and marks the plugin disabled. */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }
}
