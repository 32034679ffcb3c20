package de.lansato.awesometodos.storage;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Deep copy between configuration sections, so that a snapshot or a loaded tree shares nothing
 * with its source.
 */
public final class ConfigCopy {

    private ConfigCopy() {}

    /**
     * Copies each key of from into to: a nested section as a new section below to, plain values
     * (lists as new lists) as they are.
     */
    public static void copy(ConfigurationSection from, ConfigurationSection to) {
        for (String key : from.getKeys(false)) {
            if (from.isConfigurationSection(key)) {
                copy(from.getConfigurationSection(key), to.createSection(key));
            } else {
                Object value = from.get(key);
                to.set(key, value instanceof List<?> list ? new ArrayList<>(list) : value);
            }
        }
    }
}
