/*
 * Checks plug-in startup in an empty or prepared data folder: writing the default files and
 * seeding the example store, merging missing config keys, refusing to load with an invalid item
 * material, moving a MainGUI section out of config.yml, and importing data.yml when the storage
 * type changes. Each test reads the startup log that start() returns, then the menus or files.
 */
package de.lansato.awesometodos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTestBase {

    @Test
    void firstStartWritesTheFilesAndSeedsTheExample() throws Exception {
        // The temporary folder starts empty, so this start must create config.yml and messages.yml
        // and seed the example categories.
        String log = start();
        assertTrue(log.contains("Seeded example ToDo data into YAML (data.yml)."), log);
        assertTrue(log.contains("Plugin loaded."), log);
        assertTrue(new File(dataFolder(), "config.yml").exists());
        assertTrue(new File(dataFolder(), "messages.yml").exists());

        String menu = run("/todo");
        assertTrue(menu.contains("  slot 0: BEACON x1 name=§6Spawn"), menu);
        assertTrue(menu.contains("  slot 2: DIAMOND_PICKAXE x1 name=§7Mine"), menu);
        // The new-category button at slot 49 is printed with the "enchanted" marker after its
        // name.
        assertTrue(menu.contains("  slot 49: NETHER_STAR x1 name=§aNew category enchanted"), menu);
        String category = run("click 0");
        assertTrue(category.contains("[menu] §8Category: §6Spawn"), category);
        assertTrue(category.contains("  slot 0: GLASS x1 name=§bFountain"), category);
        assertTrue(category.contains("    | §7A fountain in the middle of the square"), category);
        // After a click on slot 51, a shift-right on the first to-do must open its edit menu, with
        // Delete at slot 8.
        assertTrue(run("click 51", "click 0 shift_right").contains("  slot 8: BARRIER x1 name=§cDelete"));

        assertEquals("§bFountain", stopAndReadData().getString("MainGUI.spawn.ToDos.fountain.name"));
    }

    @Test
    void missingConfigKeysAreAddedAndTheOwnersValuesKept() throws Exception {
        dataFolder().mkdirs();
        YamlConfiguration owners = new YamlConfiguration();
        // A config.yml with a single key stands for an owner's file; the start must add every
        // missing key from the bundled file, such as Item.Back, and keep 99.
        owners.set("Cancellation_Cooldown", 99);
        owners.save(new File(dataFolder(), "config.yml"));

        assertTrue(start().contains("Added new keys to config.yml."));
        YamlConfiguration merged = YamlConfiguration.loadConfiguration(new File(dataFolder(), "config.yml"));
        assertEquals(99, merged.getInt("Cancellation_Cooldown"));
        assertEquals("ARROW", merged.getString("Item.Back"));
    }

    @Test
    void anItemThatIsNoMaterialDisablesThePlugin() throws Exception {
        configure("Item.Edit_GUI.Delete", "NO_SUCH_BLOCK");
        String log = start();
        assertTrue(log.contains("Item.Edit_GUI.Delete - NO_SUCH_BLOCK is not a valid Material!"), log);
        assertTrue(log.contains("Plugin unloaded."), log);
        assertFalse(log.contains("Plugin loaded."), log);
        assertTrue(run("/todo").contains("Unknown command"));
    }

    @Test
    void mainGuiLeftInConfigMovesIntoTheStore() throws Exception {
        // A MainGUI section found in config.yml must be moved into data.yml on start and removed
        // from config.yml.
        configure("MainGUI.old.name", "Old", "MainGUI.old.type", "STONE");
        assertTrue(start().contains("Migrated existing ToDo data from config.yml to YAML (data.yml)."));
        assertTrue(run("/todo").contains("  slot 0: STONE x1 name=Old"));
        assertNull(YamlConfiguration.loadConfiguration(new File(dataFolder(), "config.yml")).get("MainGUI"));
        assertEquals("Old", stopAndReadData().getString("MainGUI.old.name"));
    }

    @Test
    void switchingFromYamlToSqliteImportsDataYml() throws Exception {
        // The first start seeds data.yml; after the type is set to SQLITE, the next start must
        // import it, so farm is still at slot 1.
        start();
        server.stop();
        configure("Storage.Type", "SQLITE");
        String log = start();
        assertTrue(log.contains("imported existing ToDo data from YAML (data.yml) into SQLite (data.db)."), log);
        assertTrue(run("/todo").contains("  slot 1: WHEAT x1 name=§aFarm"));
    }
}
