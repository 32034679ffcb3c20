// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    /** Null lets the server offer the online players' names. */
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
