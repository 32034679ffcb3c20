// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Server;

/** Static access to the one running server. */
public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    public static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    /** Null when no loaded plugin.yml declares the command. */
    public static PluginCommand getPluginCommand(String name) {
        return server.getPluginCommand(name);
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    public static Inventory createInventory(InventoryHolder holder, InventoryType type, String title) {
        return new Inventory(holder, type.getDefaultSize(), title);
    }
}
