// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
