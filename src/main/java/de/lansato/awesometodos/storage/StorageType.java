/*
 * Lists the storage backends. from trims and upper-cases the value, so " mysql " gives MYSQL, and
 * null or unknown text gives YAML.
 */
package de.lansato.awesometodos.storage;

import java.util.Locale;

public enum StorageType {
    YAML,
    SQLITE,
    MYSQL;

    public static StorageType from(String value) {
        if (value == null) {
            return YAML;
        }
        try {
            return StorageType.valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return YAML;
        }
    }
}
