// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginLoader;

/** A plugin's main class: its data folder plugins/&lt;name&gt;/, its bundled resources, config.yml and log. */
public abstract class JavaPlugin {

    private static final PluginLoader LOADER = new PluginLoader();

    private String name;
    private File dataFolder;
    private FileConfiguration config;
    private Logger logger;
    private boolean enabled;

    /** Called by the server once it has read plugin.yml, before the plugin is enabled. */
    public final void init(String pluginName, File folder) {
        this.name = pluginName;
        this.dataFolder = folder;
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Bukkit.getServer().print("[log] [" + name + "] " + record.getLevel() + " " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Marks the plugin enabled or disabled and runs onEnable or onDisable when that changes. */
    public final void setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
            if (enable) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** A resource from the plugin's own jar or classes; null when absent. */
    public InputStream getResource(String filename) {
        URL url = getClass().getClassLoader().getResource(filename);
        if (url == null) {
            return null;
        }
        try {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a bundled resource into the data folder, unless it is there and replace is false. */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            if (!out.exists() || replace) {
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            logger.severe("Could not save " + out.getName() + ": " + e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginLoader getPluginLoader() {
        return LOADER;
    }
}
