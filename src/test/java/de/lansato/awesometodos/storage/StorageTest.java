/*
 * Runs one save-and-load check against both the YAML and the SQLite storage, each writing into a
 * fresh JUnit temporary folder. roundTrip fills a configuration, saves it, reads it back into an
 * empty configuration and compares every leaf in order. It then drops a category, saves over the
 * old data and reopens the storage to check that the removal persisted.
 */
package de.lansato.awesometodos.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageTest {

    @TempDir
    Path dir;

    @Test
    void yamlStorageRoundTrip() throws Exception {
        roundTrip(new YamlStorage(dir.resolve("data.yml").toFile()));
    }

    @Test
    void sqliteStorageRoundTrip() throws Exception {
        roundTrip(new SqliteStorage(dir.resolve("data.db").toFile()));
    }

    /** Two categories, one with a to-do carrying every field; then one category removed. */
    private static void roundTrip(Storage storage) throws Exception {
        YamlConfiguration data = new YamlConfiguration();
        for (String field : new String[] {"name", "type", "priority", "status", "created_by", "created_at"}) {
            // The section sign, colour code and check mark show whether text outside plain ASCII
            // survives the storage unchanged.
            data.set("MainGUI.build." + field, "build " + field + " §a✓");
            data.set("MainGUI.farm." + field, "farm " + field);
        }
        for (String field : new String[] {"name", "type", "priority", "status", "deadline", "Lore", "position",
                "members", "created_by", "created_at"}) {
            data.set("MainGUI.build.ToDos.wall." + field, "wall " + field);
        }
        assertEquals(true, storage.init());
        storage.save(data);
        assertEquals(leaves(data), leaves(load(storage)));

        // Setting null removes the farm category and every key below it, so the second save must
        // also drop data that the first save wrote.
        data.set("MainGUI.farm", null);
        storage.save(data);
        // Closing before load makes load's init reopen the storage, so the check reads what was
        // written rather than anything held open.
        storage.close();
        FileConfiguration loaded = load(storage);
        assertNull(loaded.get("MainGUI.farm"));
        assertEquals(leaves(data), leaves(loaded));
        storage.close();
    }

    private static FileConfiguration load(Storage storage) throws Exception {
        storage.init();
        FileConfiguration loaded = new YamlConfiguration();
        storage.load(loaded);
        return loaded;
    }

    /** Each leaf as path=value, in key order: the menus map slot N to the Nth key. */
    private static List<String> leaves(FileConfiguration config) {
        List<String> leaves = new ArrayList<>();
        for (String path : config.getKeys(true)) {
            // Only leaves are compared, so the result does not depend on how a section renders as
            // text.
            if (!config.isConfigurationSection(path)) {
                leaves.add(path + "=" + config.getString(path));
            }
        }
        return leaves;
    }
}
