/*
 * Checks how a category menu orders and filters its to-dos. The button at slot 49 steps through
 * eight orders on a left click, and a right click on the member or material order asks for a
 * filter value in chat. Each test starts with the same three to-dos and reads the menu back from
 * the output with two regular expressions: one for to-do slots, one for the marked active order.
 */
package de.lansato.awesometodos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SortingTest extends ServerTestBase {

    private static final Pattern TODO_SLOT = Pattern.compile("\n  slot (\\d+): \\S+ x1 name=(\\S+)");
    private static final Pattern ACTIVE_ORDER = Pattern.compile("\\| §6§l» §7(\\S+)");

    /** Late (no members, in 5 days), Soon (Alex, in 1 day), Middle (Steve, in 3 days), in that order. */
    @BeforeEach
    void startWithThreeToDos() throws Exception {
        // Each to-do differs in priority, status, material, deadline and members, so every order
        // gives a distinct sequence.
        writeData("MainGUI:\n  works:\n    name: Works\n    type: CHEST\n    ToDos:\n"
                + toDo("late", "Late", "STONE", "§aLow", "§fOpen", date(5, 0), null)
                + toDo("soon", "Soon", "GLASS", "§cHigh", "§aFinished", date(1, 0), "Alex")
                + toDo("middle", "Middle", "STONE", "§6Medium", "§bPlanned", date(3, 0), "Steve"));
        start();
    }

    private static String toDo(String id, String name, String type, String priority, String status, String deadline,
            String members) {
        // A null members argument leaves the members key out, so Late has no members at all.
        return "      " + id + ":\n        name: " + name + "\n        type: " + type + "\n        priority: '" + priority
                + "'\n        status: '" + status + "'\n        deadline: " + deadline + "\n"
                + (members == null ? "" : "        members: " + members + "\n");
    }

    /** The to-dos of the last menu printed, by slot. */
    private static List<String> toDos(String printed) {
        // Only the last menu printed is searched, and slots 45 and above, the control row, are
        // left out.
        Matcher slot = TODO_SLOT.matcher(printed.substring(printed.lastIndexOf("[menu]")));
        List<String> names = new ArrayList<>();
        while (slot.find()) {
            if (Integer.parseInt(slot.group(1)) < 45) {
                names.add(slot.group(2));
            }
        }
        return names;
    }

    @Test
    void eachClickStepsTheOrderFromZeroToSevenAndBack() {
        List<String> orders = new ArrayList<>();
        String printed = run("/todo open works");
        // Each pass reads the active order before clicking, so the nine readings cover orders 0 to
        // 7 and order 0 again, and the ninth click leaves the menu on the deadline order.
        for (int click = 0; click <= 8; click++) {
            Matcher active = ACTIVE_ORDER.matcher(printed.substring(printed.lastIndexOf("[menu]")));
            orders.add(active.find() ? active.group(1) : "none");
            printed = run("click 49");
        }
        assertEquals(List.of("Creation", "Deadline", "Priority:", "Priority:", "Status:", "Status:", "Member:",
                "Material:", "Creation"), orders);
        // These four clicks therefore show orders 2 to 5: the two priority directions, then the
        // two status directions.
        assertEquals(List.of("Soon", "Middle", "Late"), toDos(run("click 49")));
        assertEquals(List.of("Late", "Middle", "Soon"), toDos(run("click 49")));
        assertEquals(List.of("Middle", "Late", "Soon"), toDos(run("click 49")));
        assertEquals(List.of("Soon", "Late", "Middle"), toDos(run("click 49")));
    }

    @Test
    void theDeadlineOrderListsTheEarliestFirst() {
        assertEquals(List.of("Late", "Soon", "Middle"), toDos(run("/todo open works")));
        // One click moves from the creation order, which keeps the file order, to the deadline
        // order: Soon in one day, Middle in three, Late in five.
        assertEquals(List.of("Soon", "Middle", "Late"), toDos(run("click 49")));
    }

    @Test
    void theMemberOrderListsTheMembersToDosFirstThenTheOthers() {
        run("/todo open works");
        for (int click = 0; click < 5; click++) {
            run("click 49");
        }
        // Five clicks plus this one reach order 6; Steve, the viewing player, is a member of
        // Middle, so it comes first, then Soon with Alex, then Late without members.
        assertEquals(List.of("Middle", "Soon", "Late"), toDos(run("click 49")));
    }

    @Test
    void memberAndMaterialFiltersAreSetByChat() {
        run("/todo open works");
        for (int click = 0; click < 6; click++) {
            run("click 49");
        }
        // A right click on the member order asks for a name; "Alex" puts Soon first.
        run("click 49 right");
        assertEquals(List.of("Soon", "Middle", "Late"), toDos(run("chat Alex")));
        run("click 49", "click 49 right");
        // One more click reaches the material order, where "stone" puts the two STONE to-dos ahead
        // of the GLASS one.
        assertEquals(List.of("Middle", "Late", "Soon"), toDos(run("chat stone")));
    }
}
