/*
 * Builds and handles a three-row chest menu in which a player steps a pending deadline forward or
 * back and then confirms it. Both setInvItems and handleInv first copy the player's stored date
 * from PlayerInvUtils into the static OverallUtils.deadlineDate, so the shared static always
 * starts from this player's own value. After a step, changeDeadlineDateClick writes the static
 * value back to PlayerInvUtils and asks OverallUtils to open the "Deadline" menu again. Accept
 * either stores the date in the pending new to-do and switches the player to chat input for a
 * description, or writes it into the data file under the entry being edited.
 */
package de.lansato.awesometodos.inventories;

import de.lansato.awesometodos.AwesomeToDos;
import de.lansato.awesometodos.util.ItemBuilder;
import de.lansato.awesometodos.util.OverallUtils;
import de.lansato.awesometodos.util.PlayerInvUtils;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemFlag;

/**
 * Chest menu for choosing a deadline. Twelve buttons move the pending date by one or ten days,
 * months or years, and the centre button accepts it. Each player's date is kept in their
 * PlayerInvUtils, so it survives the menu being reopened after each click; OverallUtils holds it
 * only while a click or the items are handled.
 */
public class DeadlineInv extends Inv {


    /**
     * The playerInvUtils, player and inventory fields used below are not declared here and come
     * from Inv.
     */
    public DeadlineInv(PlayerInvUtils playerInvUtils) {
        super(playerInvUtils);
    }

    @Override
    public String getInvName() {
        // The title comes from the messages file, not the main config, and is looked up again on
        // every call.
        return AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Deadline_GUI.Title");
    }

    @Override
    public InventoryType getInventoryType() {
        return InventoryType.CHEST;
    }

    @Override
    public int getSlots() {
        // Three rows of nine: days on the top row, months in the middle, years at the bottom, with
        // Accept at slot 13 in the centre.
        return 9 * 3;
    }

    @Override
    public void handleInv(InventoryClickEvent event) {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // Loads this player's date into the shared static before any branch runs, because the step
        // branches and changeDeadlineDateClick read OverallUtils.deadlineDate rather than the
        // player's own copy.
        OverallUtils.setDeadlineDate(playerInvUtils.getDeadlineDate());
        // A button is recognised only when both its material and its display name match. The
        // material name is read from config and upper-cased with Locale.ROOT so lowercase entries
        // still resolve, and Material.getMaterial gives null for an unknown name, so a misspelt
        // material means that branch never matches. Branches are tried in order and the first
        // match wins.
        if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Day_10").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Day_10_Name"))) {
            // Every step button changes the player's date and then reopens the menu. The Accept
            // lore, which prints the date, is written only in setInvItems.
            OverallUtils.addDays(OverallUtils.deadlineDate, 10);
            changeDeadlineDateClick(player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Day_1").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Day_1_Name"))) {
            OverallUtils.addDays(OverallUtils.deadlineDate, 1);
            changeDeadlineDateClick(player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Day_10_Minus").toUpperCase(Locale.ROOT)) &&  event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Day_10_Minus_Name"))) {
            // Minus buttons reuse the same helper with a negative count.
            OverallUtils.addDays(OverallUtils.deadlineDate, -10);
            changeDeadlineDateClick(player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Day_1_Minus").toUpperCase(Locale.ROOT)) &&  event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Day_1_Minus_Name"))) {
            OverallUtils.addDays(OverallUtils.deadlineDate, -1);
            changeDeadlineDateClick(player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Accept").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Accept"))) {
            // isNewToDo separates creating an entry from editing an existing one, and only the
            // second path touches the data file here.
            if(playerInvUtils.isNewToDo()) {
                // Stores the chosen date under index 5 of the pending to-do request before moving
                // on to the description.
                playerInvUtils.setTodoRequests(5, OverallUtils.getDeadlineDate());
                // Puts the player into the chatAddDescription set; the menu is closed next so the
                // player can type.
                playerInvUtils.setAndRemoveUUIDSet(playerInvUtils.chatAddDescription, player);
                player.closeInventory();
                // Bukkit's sendTitle takes fade-in, stay and fade-out in ticks, so the title fades
                // in for 10, stays for the configured Cancellation_Cooldown and fades out for 10.
                player.sendTitle(todo.getMessagesConfiguration().getString("Chat.New_ToDo.Description_Title"),
                        AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_ToDo.Description"),
                        10,
                        todo.getConfig().getInt("Cancellation_Cooldown"), 10);
            } else {
                // Editing writes the date straight to the deadline key below the entry's current
                // path and saves the data file at once.
                todo.getData().set(playerInvUtils.getCurrentPath() + ".deadline", OverallUtils.getDeadlineDate());
                todo.saveData();
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 80F, 1f);
                // Resets both the static and the player's stored date to now, so the next time
                // this menu is used it starts from the current date rather than from the date just
                // accepted.
                OverallUtils.setDeadlineDate(new OverallUtils().getNow());
                playerInvUtils.setDeadlineDate(OverallUtils.deadlineDate);
                // Returns the player to the menu recorded in playerInvUtils.getInv().
                new OverallUtils().openInv(playerInvUtils.getInv(), player, 5);
            }
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Month_10").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Month_10_Name"))) {
            // Month buttons mirror the day buttons, using addMonths with plus or minus 1 and 10.
            OverallUtils.addMonths(OverallUtils.deadlineDate, 10);
            changeDeadlineDateClick(player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Month_1").toUpperCase(Locale.ROOT)) &&  event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Month_1_Name"))) {
            OverallUtils.addMonths(OverallUtils.deadlineDate, 1);
            changeDeadlineDateClick(player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Month_10_Minus").toUpperCase(Locale.ROOT)) &&  event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Month_10_Minus_Name"))) {
            OverallUtils.addMonths(OverallUtils.deadlineDate, -10);
            changeDeadlineDateClick(player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Month_1_Minus").toUpperCase(Locale.ROOT)) &&  event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Month_1_Minus_Name"))) {
            OverallUtils.addMonths(OverallUtils.deadlineDate, -1);
            changeDeadlineDateClick(player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Year_10").toUpperCase(Locale.ROOT)) &&  event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Year_10_Name"))) {
            // Year buttons follow the same pattern through addYears.
            OverallUtils.addYears(OverallUtils.deadlineDate, 10);
            changeDeadlineDateClick(player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Year_1").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Year_1_Name"))) {
            OverallUtils.addYears(OverallUtils.deadlineDate, 1);
            changeDeadlineDateClick(player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Year_10_Minus").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Year_10_Minus_Name"))) {
            OverallUtils.addYears(OverallUtils.deadlineDate, -10);
            changeDeadlineDateClick(player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Year_1_Minus").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName()
                .equals(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Year_1_Minus_Name"))) {
            OverallUtils.addYears(OverallUtils.deadlineDate, -1);
            changeDeadlineDateClick(player);
        }
    }

    @Override
    public void handleChat(AsyncPlayerChatEvent event) {

    }

    @Override
    public void setInvItems() {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // This must come before the Accept item is built, since its lore prints
        // OverallUtils.getDeadlineDate(), and the static may still hold whatever date another
        // player last left in it.
        OverallUtils.setDeadlineDate(playerInvUtils.getDeadlineDate());
        // Ten-step buttons get a stack of 10, so the count shown on the item matches its step;
        // one-step buttons set no amount.
        inventory.setItem(0, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Day_10").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Day_10_Name")).setAmount(10)
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Day_10")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(1, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Day_1").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Day_1_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Day_1")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        // Minus buttons mirror the plus buttons from the right end of each row: 8 and 7 for days,
        // 17 and 16 for months, 26 and 25 for years.
        inventory.setItem(8, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Day_10_Minus").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Day_10_Minus_Name")).setAmount(10)
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Day_10_Minus"))
                .setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(7, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Day_1_Minus").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Day_1_Minus_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Day_1_Minus")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(9, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Month_10").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Month_10_Name")).setAmount(10)
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Month_10")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(10, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Month_1").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Month_1_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Month_1")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(17, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Month_10_Minus").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Month_10_Minus_Name"))
                .setAmount(10)
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Month_10_Minus")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(16, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Month_1_Minus").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Month_1_Minus_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Month_1_Minus")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(18, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Year_10").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Year_10_Name")).setAmount(10)
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Year_10")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(19, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Year_1").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Year_1_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Year_1")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(26, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Year_10_Minus").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Year_10_Minus_Name")).setAmount(10)
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Year_10_Minus")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(25, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Year_1_Minus").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Year_1_Minus_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Year_1_Minus")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        // Accept sits at 13, the centre of the 27 slots. Its second lore line prefixes the date
        // with §7, Minecraft's gray colour code. Its name must stay equal to
        // GUIs.Deadline_GUI.Accept for handleInv to recognise the click.
        inventory.setItem(13, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Deadline_GUI.Accept").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration()
                        .getString("GUIs.Deadline_GUI.Accept"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Deadline_GUI.Accept")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .setLore(todo.getMessagesConfiguration().getString("GUIs.Deadline_GUI.Accept_Lore"),
                "§7" + OverallUtils.getDeadlineDate())
                .build());
    }

    /**
     * The shared ending of every step branch. It saves the changed date for the player, plays an
     * experience-orb sound at volume 20 and pitch 0.7, and opens the "Deadline" menu again.
     */
    private void changeDeadlineDateClick(Player player) {
        // Any later setInvItems or handleInv reloads the static from playerInvUtils, so without
        // this copy the step just taken would be lost.
        playerInvUtils.setDeadlineDate(OverallUtils.deadlineDate);
        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 20, 0.7F);
        new OverallUtils().openInv("Deadline", player, 5);
    }
}
