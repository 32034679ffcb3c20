// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
