/*
 * Checks three things a player sees, each on a freshly started server, by matching the printed
 * console lines. Opening a category announces overdue and soon-due to-dos once per cooldown. A
 * chat prompt left unanswered is cancelled and stops catching chat. Placeholders parsed through
 * /papi expand to category and to-do data from the example store.
 */
package de.lansato.awesometodos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AnnouncementPromptPlaceholderTest extends ServerTestBase {

    @Test
    void overdueAndSoonDueToDosAreAnnouncedOnceWithinTheCooldown() throws Exception {
        // The three deadlines are one day past, two days ahead and thirty days ahead, so one to-do
        // falls on each side of the announcement window and one is overdue.
        writeData("MainGUI:\n  works:\n    name: Works\n    type: CHEST\n    ToDos:\n"
                + "      old:\n        name: Old\n        type: STONE\n        deadline: " + date(-1, 0) + "\n"
                + "      near:\n        name: Near\n        type: STONE\n        deadline: " + date(2, 0) + "\n"
                + "      far:\n        name: Far\n        type: STONE\n        deadline: " + date(30, 0) + "\n");
        start();
        String opened = run("/todo open works");
        assertTrue(opened.contains("[msg] §2§lAwesome§a§lToDo's §8» §7Old's§r §cdeadline has passed!"), opened);
        // Near, due in two days, gets the "3 days or less" line, while Far, thirty days out, must
        // not be announced at all.
        assertTrue(opened.contains("[msg] §2§lAwesome§a§lToDo's §8» §7Near:§r §c3 §7days or less until the deadline."), opened);
        assertFalse(opened.contains("Far:"), opened);

        // Reopening straight after, with only a click and the ticks of run in between, must stay
        // silent; after "wait 6000" Old is announced again, so the cooldown ends within that span.
        assertFalse(run("click 49", "/todo open works").contains("§cdeadline has passed!"));
        assertTrue(run("wait 6000", "/todo open works").contains("Old's§r §cdeadline has passed!"));
    }

    @Test
    void anUnansweredPromptIsCancelledAndTheNextLineIsPublicChat() throws Exception {
        start();
        run("/todo", "click 49");
        // The two waits bracket the prompt's timeout: no cancellation after the first, the cancel
        // title and subtitle after the second.
        assertFalse(run("wait 500").contains("[title] §cCancelled"));
        String cancelled = run("wait 100");
        assertTrue(cancelled.contains("[title] §cCancelled\n[subtitle] §7You did not answer in time."), cancelled);
        // Once cancelled, the prompt no longer takes the line, so it goes out as ordinary chat.
        assertEquals("[chat] <Steve> hello\n", run("chat hello"));
    }

    @Test
    void placeholdersShowCategoriesAndToDos() throws Exception {
        start();
        String parsed = run("/papi parse me %awesometodos_category_count% %awesometodos_farm_name%"
                + " %awesometodos_farm_created_by% %awesometodos_farm_todo_count% %awesometodos_farm_barn_todo_name%"
                + " %awesometodos_farm_barn_todo_created_at% [%awesometodos_farm_silo_todo_name%]");
        // The unknown to-do silo expands to nothing, which the brackets make visible.
        assertEquals("[msg] 3 §aFarm Alex 2 §6Barn 05.12.2026 []\n", parsed);
    }
}
