/*
 * Stores the MainGUI tree in a single YAML file. init reports the backend as fresh when the file
 * does not exist yet, and close has nothing to release.
 */
package de.lansato.awesometodos.storage;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlStorage implements Storage {

    private final File file;

    public YamlStorage(File file) {
        this.file = file;
    }

    @Override
    public boolean init() {
        return !file.exists();
    }

    @Override
    public void load(FileConfiguration target) {
        // A missing file leaves target untouched, so the caller's tree stays as it was.
        if (!file.exists()) {
            return;
        }
        YamlConfiguration source = YamlConfiguration.loadConfiguration(file);
        if (source.isConfigurationSection("MainGUI")) {
            ConfigCopy.copy(source.getConfigurationSection("MainGUI"), target.createSection("MainGUI"));
        }
    }

    @Override
    public void save(FileConfiguration snapshot) throws IOException {
        // Only MainGUI is written, into a new configuration, so other top-level keys in the
        // snapshot are dropped and the file's whole content is replaced.
        YamlConfiguration out = new YamlConfiguration();
        if (snapshot.isConfigurationSection("MainGUI")) {
            ConfigCopy.copy(snapshot.getConfigurationSection("MainGUI"), out.createSection("MainGUI"));
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        out.save(file);
    }

    @Override
    public void close() {
    }

    @Override
    public String name() {
        return "YAML (" + file.getName() + ")";
    }
}
