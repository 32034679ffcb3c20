// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.command;

public abstract class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
