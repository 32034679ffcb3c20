package de.lansato.awesometodos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTestBase {

    @Test
    void todoListsTheCategoriesOnlyWithTheOpenPermission() throws Exception {
        start();
        assertTrue(run("/todo").contains("  slot 1: WHEAT x1 name=§aFarm"));
        String denied = run("perm awesometodos.open false", "/todo");
        assertTrue(denied.contains("[msg] §2§lAwesome§a§lToDo's §8» §7§cYou do not have permission for this."), denied);
        assertFalse(denied.contains("[menu]"), denied);
    }

    @Test
    void helpAndOpenWithAnIdAWrongIdAndNone() throws Exception {
        start();
        assertTrue(run("/todo help").contains("[msg] §a/todo open <category-ID> §8--> §7opens a category."));
        assertTrue(run("/todo open farm").contains("[menu] §8Category: §aFarm (54 slots)"));
        assertTrue(run("/todo open nothere").contains("§cThere is no category with this ID."));
        assertTrue(run("/todo open").contains("§a/todo help §7lists the commands."));
    }

    @Test
    void removeAllNeedsItsPermissionAndEmptiesTheStore() throws Exception {
        start();
        assertTrue(run("perm awesometodos.removeall false", "/todo removeall").contains("You do not have permission"));
        // After removeall the main menu has no slot 0, and data.yml keeps an empty MainGUI section
        // rather than none.
        assertTrue(run("perm awesometodos.removeall true", "/todo removeall").contains("§aAll categories were removed."));
        assertFalse(run("/todo").contains("  slot 0:"));
        assertEquals(0, stopAndReadData().getConfigurationSection("MainGUI").getKeys(false).size());
    }

    @Test
    void reloadShowsDataYmlAsEditedWhileRunning() throws Exception {
        start();
        writeData("MainGUI:\n  garden:\n    name: Garden\n    type: OAK_SAPLING\n");
        assertFalse(run("/todo").contains("name=Garden"));
        assertTrue(run("/todo reload").contains("§aThe files were reloaded."));
        assertTrue(run("/todo").contains("  slot 0: OAK_SAPLING x1 name=Garden"));
    }

    @Test
    void tabCompletionOffersSubcommandsThenCategoryIds() throws Exception {
        start();
        // Expects exactly these subcommands in this order; after "open " the category IDs follow
        // in the order of the example data, matching slots 0 to 2.
        assertEquals("[tab] help, open, reload, removeall\n", run("tab /todo "));
        assertEquals("[tab] spawn, farm, mine\n", run("tab /todo open "));
    }

    @Test
    void aToDoMadeInAnOpenedCategoryIsStoredThere() throws Exception {
        start();
        // After ID, name and material, click 1 and click 2 pick priority and status, click 13 goes
        // on from the deadline menu, "tall" is the description and click 6 answers the position
        // menu.
        String reopened = run("/todo open farm", "click 47", "chat silo", "chat Silo", "chat stone", "click 1",
                "click 2", "click 13", "chat tall", "click 6");
        // Only output after the creation title is checked, so the earlier opening of farm cannot
        // satisfy the assertions.
        String afterCreation = reopened.substring(reopened.indexOf("[title] §aCreated"));
        assertTrue(afterCreation.contains("[menu] §8Category: §aFarm (54 slots)\n  slot 0: WHEAT_SEEDS"), reopened);
        assertTrue(afterCreation.contains("  slot 2: STONE x1 name=Silo"), reopened);
        YamlConfiguration data = stopAndReadData();
        assertEquals("Silo", data.getString("MainGUI.farm.ToDos.silo.name"));
        // The to-do must be stored under farm, the category it was made in, and not under spawn,
        // the first category.
        assertNull(data.get("MainGUI.spawn.ToDos.silo"));
    }
}
