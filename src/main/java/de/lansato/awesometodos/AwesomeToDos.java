package de.lansato.awesometodos;

import de.lansato.awesometodos.commands.TODOCommand;
import de.lansato.awesometodos.listener.MainInvListener;
import de.lansato.awesometodos.storage.DataManager;
import de.lansato.awesometodos.util.AwesomePlaceholder;
import de.lansato.awesometodos.util.ConfigMerger;
import de.lansato.awesometodos.util.PlayerInvUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class AwesomeToDos extends JavaPlugin {

    private File messagesFile;
    private YamlConfiguration messagesConfiguration;
    private DataManager dataManager;
    /**
     * Keyed by player UUID; getPlayerInvUtils creates an entry on first use and it stays until
     * removePlayerInvUtils drops it.
     */
    private static final HashMap<UUID, PlayerInvUtils> playerInvUtilsMap = new HashMap<>();
    /**
     * Null until onEnable assigns it, so static callers such as getINSTANCE only work after
     * enabling.
     */
    public static AwesomeToDos INSTANCE;

    public static String PREFIX = "§2§lAwesome§a§lToDo's §8» §7";
    /**
     * Null until onEnable builds it from Chat.Permission; reloadMessageFile rebuilds it.
     */
    public static String NOPERM;

    @Override
    public void onEnable() {
        INSTANCE = this;

        saveDefaultConfig();

        messagesFile = new File(getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            // With false, an existing messages.yml is never overwritten; the bundled copy is
            // written only when the file is absent.
            saveResource("messages.yml", false);
        }

        // Add keys that are new in the bundled config.yml / messages.yml.
        try {
            if (ConfigMerger.merge(this, "config.yml", new File(getDataFolder(), "config.yml"))) {
                // Reloading makes later getConfig calls read the merged file instead of a copy
                // loaded before the merge.
                reloadConfig();
                log("Added new keys to config.yml.");
            }
            if (ConfigMerger.merge(this, "messages.yml", messagesFile)) {
                log("Added new keys to messages.yml.");
            }
        } catch (Exception e) {
            // A merge failure is only logged, and startup continues with the files as they are.
            getLogger().warning("Could not merge new keys into config/messages: " + e.getMessage());
        }

        // Loaded after the merge so that keys just added are present.
        messagesConfiguration = YamlConfiguration.loadConfiguration(messagesFile);

        // Validate configured item materials before storage is set up.
        if (!checkConfigItems()) {
            getLogger().warning("Config items are not correct! Plugin will be disabled.");
            getPluginLoader().disablePlugin(this);
            // Without this return the storage, commands and listener would still be set up after
            // disabling.
            return;
        }

        // Needs messages loaded first; a missing Chat.Permission key makes getString return null,
        // which string concatenation turns into the text "null".
        NOPERM = PREFIX + INSTANCE.getMessagesConfiguration().getString("Chat.Permission");

        dataManager = new DataManager(this);
        try {
            dataManager.setup();
        } catch (Exception e) {
            getLogger().severe("Could not initialise the storage backend! Plugin will be disabled.");
            e.printStackTrace();
            getPluginLoader().disablePlugin(this);
            return;
        }

        registerCommands();

        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new AwesomePlaceholder(this).register();
        } else {
            getLogger().warning("Could not find PlaceholderAPI! You can not use the placeholders.");
        }

        log("Plugin loaded.");
    }

    public void reloadMessageFile() {
        messagesConfiguration = YamlConfiguration.loadConfiguration(messagesFile);
        NOPERM = PREFIX + messagesConfiguration.getString("Chat.Permission");
    }

    @Override
    public void onDisable() {
        // Null when onEnable stopped at the item check before creating the DataManager.
        if (dataManager != null) {
            dataManager.shutdown();
        }
        log("Plugin unloaded.");
    }

    /**
     * Todos data from the storage backend.
     */
    public FileConfiguration getData() {
        return dataManager.getData();
    }

    /** Persist pending data changes. */
    public void saveData() {
        dataManager.save();
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public void log(String text) {
        Bukkit.getConsoleSender().sendMessage(PREFIX + text);
    }

    private boolean checkConfigItems() {
        ConfigurationSection cs = getConfig().getConfigurationSection("Item");
        // With getKeys(true), nested paths such as Create_Category.ID are listed along with their
        // parent sections; the sections are skipped so only leaf values are checked. A value of
        // "paper" becomes PAPER and is valid, and the first name that does not resolve stops the
        // loop and returns false.
        for (String key : cs.getKeys(true)) {
            if (cs.isConfigurationSection(key)) {
                continue;
            }
            String value = cs.getString(key);
            Material m = (value == null) ? null : Material.getMaterial(value.toUpperCase(Locale.ROOT));
            if (m == null) {
                log("§cItem." + key + " - " + value + " is not a valid Material!");
                return false;
            }
        }
        return true;
    }

    private void registerCommands() {
        Bukkit.getPluginCommand("todo").setExecutor(new TODOCommand());

        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new MainInvListener(), this);
    }

    public static PlayerInvUtils getPlayerInvUtils(Player player) {
        // Later calls with the same UUID return the existing object, even when they come from a
        // different Player instance.
        return playerInvUtilsMap.computeIfAbsent(player.getUniqueId(), id -> new PlayerInvUtils(player));
    }

    public static void removePlayerInvUtils(UUID uuid) {
        playerInvUtilsMap.remove(uuid);
    }

    public static AwesomeToDos getINSTANCE() {
        return INSTANCE;
    }

    public File getMessagesFile() {
        return messagesFile;
    }

    public YamlConfiguration getMessagesConfiguration() {
        return messagesConfiguration;
    }

    /**
     * Reads a messages.yml value, falling back to the supplied default if the key
     * is absent.
     */
    public String msgOr(String path, String fallback) {
        String value = messagesConfiguration.getString(path);
        // Treats a key with no string value the same as a missing key and returns the fallback.
        return value != null ? value : fallback;
    }
}
