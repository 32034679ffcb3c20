package de.lansato.awesometodos.storage;

import de.lansato.awesometodos.AwesomeToDos;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataManager {

    private final AwesomeToDos plugin;
    /**
     * One thread runs queued saves in submission order, so an older snapshot never lands after a
     * newer one. The daemon flag keeps it from holding the JVM open.
     */
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AwesomeToDos-Storage");
        thread.setDaemon(true);
        return thread;
    });

    private StorageType activeType;
    private Storage storage;
    /**
     * Volatile because reload swaps the whole reference while the save path and other threads read
     * it.
     */
    private volatile FileConfiguration data = new YamlConfiguration();

    public DataManager(AwesomeToDos plugin) {
        this.plugin = plugin;
    }

    public void setup() throws Exception {
        // A missing or unrecognised value falls back to YAML through StorageType.from.
        activeType = StorageType.from(plugin.getConfig().getString("Storage.Type", "YAML"));
        storage = createStorage(activeType);

        // init reports whether the backend was empty before this call; that answer is needed
        // later, after load and ensureRoot have filled data.
        boolean fresh = storage.init();
        storage.load(data);
        // Must follow load: the copies in migrateOrSeed use data's MainGUI section as their
        // destination and need it to exist.
        ensureRoot();

        migrateOrSeed(fresh);
        plugin.log("Storage backend: " + storage.name());
    }

    private Storage createStorage(StorageType type) {
        FileConfiguration config = plugin.getConfig();
        switch (type) {
            case SQLITE:
                return new SqliteStorage(sqliteFile());
            case MYSQL:
                return new MysqlStorage(
                        config.getString("Storage.MySQL.Host", "localhost"),
                        config.getInt("Storage.MySQL.Port", 3306),
                        config.getString("Storage.MySQL.Database", "awesometodos"),
                        config.getString("Storage.MySQL.User", "root"),
                        config.getString("Storage.MySQL.Password", ""),
                        config.getBoolean("Storage.MySQL.SSL", false));
            case YAML:
            default:
                return new YamlStorage(yamlFile());
        }
    }

    private File yamlFile() {
        return new File(plugin.getDataFolder(), "data.yml");
    }

    private File sqliteFile() {
        // The configured file name is resolved inside the plugin's data folder.
        return new File(plugin.getDataFolder(), plugin.getConfig().getString("Storage.SQLite.File", "data.db"));
    }

    private void migrateOrSeed(boolean fresh) throws Exception {
        ConfigurationSection legacy = plugin.getConfig().getConfigurationSection("MainGUI");
        // Legacy data is moved only when config.yml has a non-empty MainGUI and the loaded data is
        // empty. The backend save comes before clearing config.yml, so a failing save throws and
        // leaves config.yml untouched.
        if (legacy != null && !legacy.getKeys(false).isEmpty() && !hasData()) {
            ConfigCopy.copy(legacy, data.getConfigurationSection("MainGUI"));
            storage.save(snapshot());
            plugin.getConfig().set("MainGUI", null);
            plugin.saveConfig();
            plugin.log("Migrated existing ToDo data from config.yml to " + storage.name() + ".");
            return;
        }
        // Import or seeding happens only for a backend that reported fresh and is still empty; an
        // existing but empty backend stays empty.
        if (fresh && !hasData()) {
            if (importFromOtherBackends()) {
                return;
            }
            seedExample();
        }
    }

    private boolean importFromOtherBackends() throws Exception {
        // Sources are tried in enum order, YAML, SQLITE then MYSQL, skipping the active one; the
        // first with a non-empty MainGUI is imported and ends the search.
        for (StorageType type : StorageType.values()) {
            if (type == activeType) {
                continue;
            }
            if (type == StorageType.YAML && !yamlFile().exists()) {
                continue;
            }
            if (type == StorageType.SQLITE && !sqliteFile().exists()) {
                continue;
            }

            // MySQL has no existence check, so it is always probed when not active. Connection
            // failures are caught and logged at FINE; a failure after the copy into data is the
            // active backend's and is thrown.
            Storage source = createStorage(type);
            try {
                source.init();
                YamlConfiguration temp = new YamlConfiguration();
                source.load(temp);
                ConfigurationSection main = temp.getConfigurationSection("MainGUI");
                // This continue still runs the finally block, so the source is closed before the
                // next type.
                if (main == null || main.getKeys(false).isEmpty()) {
                    continue;
                }

                ConfigCopy.copy(main, data.getConfigurationSection("MainGUI"));
                storage.save(snapshot());
                plugin.log("Storage type switched: imported existing ToDo data from " + source.name()
                        + " into " + storage.name() + ".");
                return true;
            } catch (Exception e) {
                if (hasData()) {
                    throw e;
                }
                plugin.getLogger().log(Level.FINE, "No importable data from " + type + ": " + e.getMessage());
            } finally {
                // Every probed source is closed, whether it imported, was empty or failed.
                source.close();
            }
        }
        return false;
    }

    private void seedExample() throws Exception {
        // A missing bundled example returns quietly and leaves the backend empty.
        try (InputStream in = plugin.getResource("example-data.yml")) {
            if (in == null) {
                return;
            }
            YamlConfiguration example = YamlConfiguration.loadConfiguration(
                    new InputStreamReader(in, StandardCharsets.UTF_8));
            if (!example.isConfigurationSection("MainGUI")) {
                return;
            }
            ConfigCopy.copy(example.getConfigurationSection("MainGUI"), data.getConfigurationSection("MainGUI"));
            storage.save(snapshot());
            plugin.log("Seeded example ToDo data into " + storage.name() + ".");
        }
    }

    public FileConfiguration getData() {
        return data;
    }

    public void save() {
        // The snapshot is taken on the calling thread at submit time, so edits made after save
        // returns are not part of this write.
        FileConfiguration snapshot = snapshot();
        saveExecutor.submit(() -> {
            try {
                storage.save(snapshot);
            } catch (Exception e) {
                plugin.getLogger().log(Level.SEVERE, "Could not save ToDo data to the storage backend", e);
            }
        });
    }

    public void reload() {
        try {
            // Loaded into a new configuration and swapped in only on success, so a failed load
            // keeps the current data.
            FileConfiguration reloaded = new YamlConfiguration();
            storage.load(reloaded);
            data = reloaded;
            ensureRoot();
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Could not reload ToDo data from the storage backend", e);
        }
    }

    public void shutdown() {
        // shutdown rejects new saves but lets queued ones finish. The wait is capped at ten
        // seconds before the final direct save below.
        saveExecutor.shutdown();
        try {
            saveExecutor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (storage != null) {
            try {
                storage.save(snapshot());
            } catch (Exception e) {
                plugin.getLogger().log(Level.SEVERE, "Could not flush ToDo data on shutdown", e);
            }
            storage.close();
        }
    }

    private void ensureRoot() {
        // Keeps getConfigurationSection("MainGUI") non-null for callers and copy targets, even
        // when the backend held nothing.
        if (!data.isConfigurationSection("MainGUI")) {
            data.createSection("MainGUI");
        }
    }

    private boolean hasData() {
        ConfigurationSection main = data.getConfigurationSection("MainGUI");
        // A present but empty MainGUI section counts as no data.
        return main != null && !main.getKeys(false).isEmpty();
    }

    private FileConfiguration snapshot() {
        YamlConfiguration snapshot = new YamlConfiguration();
        if (data.isConfigurationSection("MainGUI")) {
            ConfigCopy.copy(data.getConfigurationSection("MainGUI"), snapshot.createSection("MainGUI"));
        }
        return snapshot;
    }
}
