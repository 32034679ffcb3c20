/*
 * Drives category creation, rejection, editing and deletion through the same console lines a
 * player would produce: commands, clicks by slot and chat answers. The creation dialogue asks for
 * ID, name and material in chat, then priority and status in menus. Results are checked in the
 * printed menus and in data.yml, which is read after the server stops.
 */
package de.lansato.awesometodos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lansato.awesometodos.util.OverallUtils;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class CategoryTest extends ServerTestBase {

    @Test
    void newCategoryThroughTheChatDialogue() throws Exception {
        start();
        // Slot 49 of the main menu starts the dialogue; each chat line answers whatever the last
        // title asked for.
        run("/todo", "click 49");
        assertTrue(run("chat build").contains("[title] §aName"));
        assertTrue(run("chat &aBuild area").contains("[title] §aMaterial"));
        assertTrue(run("chat stone").contains("[menu] §8Choose a priority"));
        assertTrue(run("click 1").contains("[menu] §8Choose a status"));
        // Click 1 on the priority menu and click 2 on the status menu give "§cHigh" and "§fOpen",
        // as the data checks below expect.
        String created = run("click 2");
        assertTrue(created.contains("[title] §aCreated"), created);
        // The "&a" typed in chat comes back as "§a", and the new category takes slot 3, after the
        // three example categories.
        assertTrue(created.contains("  slot 3: STONE x1 name=§aBuild area"), created);

        YamlConfiguration data = stopAndReadData();
        assertEquals("STONE", data.getString("MainGUI.build.type"));
        assertEquals("§cHigh", data.getString("MainGUI.build.priority"));
        assertEquals("§fOpen", data.getString("MainGUI.build.status"));
        assertEquals("Steve", data.getString("MainGUI.build.created_by"));
        // date(0, 0) is today in the bundled format, so created_at must be the day of creation.
        assertEquals(date(0, 0), data.getString("MainGUI.build.created_at"));
    }

    @Test
    void anInvalidIdATakenIdAndAnUnknownMaterialEachEndTheDialogue() throws Exception {
        start();
        // "new.one" holds a dot, which Ids.isValid rejects; the dialogue ends and the main menu
        // opens again, so the following "new" is plain chat.
        String invalid = run("/todo", "click 49", "chat new.one");
        assertTrue(invalid.contains("[title] §cInvalid ID"), invalid);
        assertTrue(invalid.contains("[menu] §2§lAwesome§a§lToDo's §8» §7§8To-do lists"), invalid);
        assertTrue(run("chat new").contains("[chat] <Steve> new"));

        // farm already exists in the example data, so the ID is refused and the next line is plain
        // chat again.
        assertTrue(run("click 49", "chat farm").contains("[title] §cID taken"));
        assertTrue(run("chat farm").contains("[chat] <Steve> farm"));

        // A valid ID and name followed by "cheese" must end the dialogue before the priority menu,
        // and nothing may be stored under MainGUI.new.
        String unknown = run("click 49", "chat new", "chat New", "chat cheese");
        assertTrue(unknown.contains("[title] §cUnknown material"), unknown);
        assertFalse(unknown.contains("Choose a priority"), unknown);
        assertTrue(run("chat stone").contains("[chat] <Steve> stone"));
        assertNull(stopAndReadData().get("MainGUI.new"));
    }

    @Test
    void theCreateCategoryMenusIdButtonLeavesItClosedForTheIdInChat() throws Exception {
        start();
        new OverallUtils().openInv("CreateCategory", server.getPlayer(), 0);
        String asked = run("wait 1", "click 0");
        assertFalse(asked.substring(asked.indexOf("[menu closed]")).contains("[menu]"), asked);
        assertTrue(run("chat build").contains("[title] §aName"));
    }

    @Test
    void editNameMaterialPriorityStatusAndDeleteOnShiftRightOnly() throws Exception {
        start();
        // Shift-right on slot 1 (farm) opens its edit menu; slot 0 edits the name, slot 2 the
        // material, slot 4 then slot 7 sets priority Low, slot 6 then slot 8 sets status Finished.
        run("/todo", "click 1 shift_right", "click 0", "chat &bFarmland");
        run("click 1 shift_right", "click 2", "chat bricks");
        run("click 1 shift_right", "click 4", "click 7");
        String edited = run("click 1 shift_right", "click 6", "click 8");
        assertTrue(edited.contains("  slot 1: BRICKS x1 name=§bFarmland"), edited);
        assertTrue(edited.contains("    | §7Priority: §aLow\n    | §7Status: §aFinished"), edited);

        // A plain click on the delete button at slot 8 keeps farm; only a shift-right click
        // removes it from the menu and from data.yml.
        assertTrue(run("click 1 shift_right", "click 8").contains("name=§bFarmland"));
        assertFalse(run("click 1 shift_right", "click 8 shift_right").contains("name=§bFarmland"));
        assertNull(stopAndReadData().get("MainGUI.farm"));
    }
}
