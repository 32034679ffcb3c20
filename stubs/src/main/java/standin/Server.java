// Stand-in for the Minecraft server: not the real server. It loads a plugin as a server does, lets
// one player act through console lines, and prints what that player would see or hear.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    /** How far the clock moves after each console line. */
    public static final int TICKS_PER_LINE = 40;

    private final File folder;
    private final PrintStream echo;
    private final List<String> output = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final World world = new World("world");
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            for (String line : String.valueOf(message).split("\n", -1)) {
                print("[console] " + line);
            }
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private Player player;
    private boolean stopped;

    /**
     * A server working in folder (plugins' data lands in folder/plugins/NAME), printing to echo
     * as well when it is not null. The PlaceholderAPI plugin is present, with /papi parse me TEXT.
     */
    public Server(File folder, PrintStream echo) {
        this.folder = folder;
        this.echo = echo;
        Bukkit.setServer(this);
        JavaPlugin placeholderApi = new JavaPlugin() {
        };
        placeholderApi.init("PlaceholderAPI", new File(folder, "plugins/PlaceholderAPI"));
        PluginCommand papi = new PluginCommand("papi", placeholderApi);
        papi.setExecutor((sender, command, label, args) -> {
            // Only the me target is handled here, while the real PlaceholderAPI parse command also
            // takes a player name in that place.
            if (args.length >= 2 && args[0].equalsIgnoreCase("parse") && args[1].equalsIgnoreCase("me")) {
                String text = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                sender.sendMessage(PlaceholderAPI.setPlaceholders((Player) sender, text));
            } else {
                sender.sendMessage("Usage: /papi parse me <text>");
            }
            return true;
        });
        commands.put("papi", papi);
        enable(placeholderApi);
    }

    /** Reads plugin.yml through the loader, creates the main class, registers its commands and enables it. */
    public JavaPlugin load(ClassLoader loader) throws IOException, ReflectiveOperationException {
        YamlConfiguration description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("No plugin.yml in the plugin");
            }
            description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name));
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) {
            for (String command : declared.getKeys(false)) {
                commands.put(command.toLowerCase(Locale.ROOT), new PluginCommand(command, plugin));
            }
        }
        enable(plugin);
        return plugin;
    }

    private void enable(JavaPlugin plugin) {
        pluginManager.addPlugin(plugin);
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException e) {
            error("Error occurred while enabling " + plugin.getName(), e);
            plugin.getPluginLoader().disablePlugin(plugin);
        }
    }

    /** The player joins, standing in world at 0, 64, 0. */
    public Player join(String name) {
        player = new Player(name, new Location(world, 0, 64, 0, 0, 0));
        print("[server] " + name + " joined the game");
        return player;
    }

    /**
     * Runs one console line (see README), then moves the clock on TICKS_PER_LINE ticks; returns
     * what was printed meanwhile.
     */
    public List<String> line(String input) {
        int start = output.size();
        String text = input.strip();
        String[] words = text.split("\\s+");
        try {
            if (text.isEmpty() || stopped) {
                return List.of();
            } else if (text.equals("stop")) {
                stop();
            } else if (player == null) {
                print("[server] Nobody is online.");
            } else if (text.startsWith("/")) {
                command(text.substring(1));
            } else if (text.startsWith("tab /")) {
                tab(input.stripLeading().substring(5));
            } else {
                playerLine(text, words);
            }
        } catch (RuntimeException e) {
            print("[server] Cannot read '" + text + "': " + e.getMessage());
        }
        if (!stopped) {
            // The clock moves only here and on a wait line, so a task delayed by up to 40 ticks
            // runs before the next line is read, unlike a real server whose ticks pass on their
            // own.
            scheduler.advance(TICKS_PER_LINE);
        }
        return List.copyOf(output.subList(start, output.size()));
    }

    private void playerLine(String text, String[] words) {
        switch (words[0]) {
            case "click" -> click(Integer.parseInt(words[1]),
                    words.length > 2 ? ClickType.valueOf(words[2].toUpperCase(Locale.ROOT)) : ClickType.LEFT);
            case "chat" -> chat(text.length() > 5 ? text.substring(5) : "");
            case "wait" -> scheduler.advance(Long.parseLong(words[1]));
            case "move" -> move(words);
            case "op" -> player.setOp(true);
            case "deop" -> player.setOp(false);
            case "perm" -> player.setPermission(words[1], Boolean.parseBoolean(words[2]));
            case "quit" -> quit();
            default -> print("[server] Unknown line: " + text);
        }
    }

    private void command(String text) {
        String[] parts = text.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        // A disabled plugin's command reads as unknown here, where Bukkit reports that it cannot
        // be executed; the executor's return value is also ignored, so false brings no usage
        // message as on a real server.
        if (command == null || command.getExecutor() == null || !command.getPlugin().isEnabled()) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.getExecutor().onCommand(player, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            player.sendMessage("An internal error occurred while attempting to perform this command");
            error("Unhandled exception executing command '" + text + "' in plugin " + command.getPlugin().getName(), e);
        }
    }

    private void tab(String text) {
        String[] parts = text.split(" ", -1);
        PluginCommand command = getPluginCommand(parts[0]);
        List<String> offers = null;
        // Completions come only from an executor that is also a TabCompleter; without one, or on
        // null, the lone player's name is offered, much as a real server offers online player
        // names.
        if (command != null && command.getExecutor() instanceof TabCompleter completer) {
            offers = completer.onTabComplete(player, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        }
        print("[tab] " + String.join(", ", offers == null ? List.of(player.getName()) : offers));
    }

    private void click(int slot, ClickType click) {
        Inventory menu = player.getOpenMenu();
        if (menu == null) {
            print("[server] " + player.getName() + " has no menu open.");
            return;
        }
        boolean inMenu = slot >= 0 && slot < menu.getSize();
        pluginManager.callEvent(new InventoryClickEvent(player, inMenu ? menu : null, slot, click,
                inMenu ? menu.getItem(slot) : null));
    }

    private void chat(String message) {
        // The event is fired on the calling thread, whereas a real server fires this chat event
        // off its main thread.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            print("[chat] <" + player.getName() + "> " + message);
        }
    }

    private void move(String[] words) {
        World target = getWorld(words.length > 4 ? words[4] : world.getName());
        if (target == null) {
            print("[server] There is no world " + words[4] + ".");
            return;
        }
        Location at = player.getLocation();
        player.setLocation(new Location(target, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                Double.parseDouble(words[3]), at.getYaw(), at.getPitch()));
    }

    private void quit() {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        print("[server] " + player.getName() + " left the game");
        player = null;
    }

    /** The player leaves, then every plugin is disabled, last loaded first. */
    public void stop() {
        if (stopped) {
            return;
        }
        if (player != null) {
            quit();
        }
        List<JavaPlugin> plugins = pluginManager.getPlugins();
        for (int i = plugins.size() - 1; i >= 0; i--) {
            try {
                plugins.get(i).getPluginLoader().disablePlugin(plugins.get(i));
            } catch (RuntimeException e) {
                error("Error occurred while disabling " + plugins.get(i).getName(), e);
            }
        }
        stopped = true;
        print("[server] Stopped");
    }

    public boolean isStopped() {
        return stopped;
    }

    public void print(String line) {
        output.add(line);
        if (echo != null) {
            echo.println(line);
        }
    }

    /** Reports what a real server logs when a plugin's code throws, and keeps it for tests. */
    public void error(String context, Throwable error) {
        errors.add(error);
        print("[error] " + context + ": " + error);
        error.printStackTrace();
    }

    /** Everything printed since the server was made. */
    public List<String> getOutput() {
        return List.copyOf(output);
    }

    public List<Throwable> getErrors() {
        return List.copyOf(errors);
    }

    public Player getPlayer() {
        return player;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }
}
