/*
 * Checks the life of a single to-do through the menus and chat: creating it with every field,
 * editing each field, clearing members and position, deleting it, and teleporting to its position.
 * Two tests look at timing and players: a chat answer arrives off the server thread but changes
 * the data only on the next tick, and two players' dialogue and deadline state stay apart. Results
 * are read from the printed menus, the plug-in's in-memory data or data.yml after a stop.
 */
package de.lansato.awesometodos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.Test;

class ToDoTest extends ServerTestBase {

    @Test
    void newToDoIsStoredUnderItsCategoryWithEveryField() throws Exception {
        start();
        // Click 1 opens farm and click 47 starts a new to-do; after ID, name and material, click 1
        // gives priority High and click 2 status Open.
        run("/todo", "click 1", "click 47", "chat silo", "chat &eSilo", "chat stone", "click 1", "click 2");
        // These two deadline-menu clicks must leave the deadline one day and one month ahead,
        // shown in the lore.
        String deadline = run("click 1", "click 10");
        assertTrue(deadline.contains("    | §7" + date(1, 1)), deadline);
        // Click 13 confirms the deadline and asks for the description; the description then leads
        // to the position question.
        assertTrue(run("click 13").contains("[title] §aDescription"));
        assertTrue(run("chat &7Tall").contains("[menu] §8Save your position?"));
        // The player is moved first and click 2 saves the position, stored as the world and five
        // numbers joined by semicolons, as checked below.
        String created = run("move 3 70 -2", "click 2");
        assertTrue(created.contains("  slot 2: STONE x1 name=§eSilo"), created);

        ConfigurationSection silo = stopAndReadData().getConfigurationSection("MainGUI.farm.ToDos.silo");
        assertEquals("§eSilo", silo.getString("name"));
        assertEquals("STONE", silo.getString("type"));
        assertEquals("§cHigh", silo.getString("priority"));
        assertEquals("§fOpen", silo.getString("status"));
        assertEquals(date(1, 1), silo.getString("deadline"));
        assertEquals("§7Tall", silo.getString("Lore"));
        assertEquals("world;3.0;70.0;-2.0;0.0;0.0", silo.getString("position"));
        assertEquals("Steve", silo.getString("created_by"));
        assertEquals(date(0, 0), silo.getString("created_at"));
    }

    @Test
    void editEveryFieldOfAToDoThenDeleteIt() throws Exception {
        start();
        // In a to-do's edit menu, slot 0 edits the name, 2 the description, 3 the members, 4 the
        // priority, 5 the status, 6 the deadline, 7 the position and 8 deletes.
        run("/todo open farm", "click 0 shift_right", "click 0", "chat &aFields");
        run("click 0 shift_right", "click 2", "chat Four fields");
        run("click 0 shift_right", "click 3", "chat Steve, Alex");
        // Slot 4 then slot 1 gives priority High; slot 5 then slot 8 gives status Finished.
        run("click 0 shift_right", "click 4", "click 1");
        run("click 0 shift_right", "click 5", "click 8");
        String deadlineMenu = run("click 0 shift_right", "click 6", "click 1");
        // The deadline depends on today, so the value shown on the last lore line is taken after
        // its eight-character prefix "    | §7" and compared with the stored one.
        String shown = deadlineMenu.substring(deadlineMenu.lastIndexOf("    | §7") + 8).split("\n")[0];
        // Click 13 confirms the deadline; the player then moves to 1 2 3 and slot 7 stores that
        // position.
        run("click 13", "move 1 2 3", "click 0 shift_right", "click 7");
        // The section comes from the running plug-in rather than data.yml, and the same object is
        // read again after the later removals, so those edits must change this section in place.
        ConfigurationSection fields = AwesomeToDos.getINSTANCE().getData().getConfigurationSection("MainGUI.farm.ToDos.fields");
        assertEquals("§aFields", fields.getString("name"));
        assertEquals("Four fields", fields.getString("Lore"));
        assertEquals("Steve, Alex", fields.getString("members"));
        assertEquals("§cHigh", fields.getString("priority"));
        assertEquals("§aFinished", fields.getString("status"));
        assertEquals(shown, fields.getString("deadline"));
        assertEquals("world;1.0;2.0;3.0;0.0;0.0", fields.getString("position"));

        // Shift-right on the members or the position button clears that field instead of asking
        // for a new value.
        assertTrue(run("click 0 shift_right", "click 3 shift_right").contains("[title] §cMembers removed"));
        assertTrue(run("click 0 shift_right", "click 7 shift_right").contains("§cThe position was removed."));
        assertNull(fields.get("members"));
        assertNull(fields.get("position"));
        // Shift-right on delete removes the to-do from the menu and, after the stop, from
        // data.yml.
        assertFalse(run("click 0 shift_right", "click 8 shift_right").contains("name=§aFields"));
        assertNull(stopAndReadData().get("MainGUI.farm.ToDos.fields"));
    }

    @Test
    void chatRepliesChangeTheDataOnTheServerThreadOnItsNextTick() throws Exception {
        start();
        run("/todo open farm", "click 0 shift_right", "click 2");
        ConfigurationSection fields = AwesomeToDos.getINSTANCE().getData().getConfigurationSection("MainGUI.farm.ToDos.fields");
        String lore = fields.getString("Lore");
        // The reply runs on its own thread and comes back cancelled, so it is not broadcast, yet
        // the description stays as it was until the scheduler advances one tick.
        assertTrue(chatOffThread(server.getPlayer(), "Four fields").isCancelled());
        assertEquals(lore, fields.getString("Lore"));
        server.getScheduler().advance(1);
        assertEquals("Four fields", fields.getString("Lore"));

        String name = fields.getString("name");
        run("wait 5", "click 0 shift_right", "click 0");
        // The same holds for a name reply; the "&b" code is translated only when the change is
        // applied on the tick.
        assertTrue(chatOffThread(server.getPlayer(), "&bPlots").isCancelled());
        assertEquals(name, fields.getString("name"));
        server.getScheduler().advance(1);
        assertEquals("§bPlots", fields.getString("name"));
    }

    @Test
    void twoPlayersKeepTheirOwnDeadlineAndPrompt() throws Exception {
        start();
        Player steve = server.getPlayer();
        // Steve changes the deadline in his deadline menu, then starts the new-category prompt
        // with slot 49; from the join on, console lines act for Alex.
        run("/todo open farm", "click 0 shift_right", "click 6", "click 0", "/todo", "click 49");
        server.join("Alex");
        // Alex's deadline menu must start at today, untouched by Steve's click.
        assertTrue(run("/todo open farm", "click 0 shift_right", "click 6").contains("    | §7" + date(0, 0)));
        // Steve's next chat line must still be taken, and cancelled, by his own open prompt.
        assertTrue(chatOffThread(steve, "build").isCancelled());
        // The stand-in's stop lets only the acting player leave; Steve's state must not reach the next test.
        server.getPluginManager().callEvent(new PlayerQuitEvent(steve));
    }

    @Test
    void aClickOnAToDoWithAPositionTeleportsOnlyWithThePermission() throws Exception {
        start();
        // Fountain, the first to-do of spawn, has a stored position, so a plain click teleports
        // there and applies blindness.
        String teleported = run("/todo open spawn", "click 0");
        assertTrue(teleported.contains("[teleport] world 12.5 64.0 -8.5 90.0 0.0"), teleported);
        assertTrue(teleported.contains("[effect] BLINDNESS"), teleported);
        // Without the teleport permission the same click must not teleport.
        assertFalse(run("perm awesometodos.teleport false", "click 0").contains("[teleport]"));
    }
}
