/*
 * Builds a nine-slot chest menu of edit buttons for the to-do at the player's current data path
 * and acts on the clicks and chat replies it leads to. setInvItems lays out the buttons from
 * config materials and message names. handleInv recognises a click by both material and display
 * name and checks a permission derived from the path. It then writes the data file directly, opens
 * a follow-up menu, or closes the menu, shows a title and registers the player to answer in chat.
 * handleChat later takes that answer for the description and member prompts, saves it and reopens
 * the menu returned by getInv.
 */
package de.lansato.awesometodos.inventories;

import de.lansato.awesometodos.AwesomeToDos;
import de.lansato.awesometodos.util.ItemBuilder;
import de.lansato.awesometodos.util.LocationUtils;
import de.lansato.awesometodos.util.OverallUtils;
import de.lansato.awesometodos.util.PlayerInvUtils;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemFlag;

public class EditToDosInv extends Inv {

    public EditToDosInv(PlayerInvUtils playerInvUtils) {
        super(playerInvUtils);
    }

    @Override
    public String getInvName() {
        return AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Edit_GUI.Title");
    }

    @Override
    public InventoryType getInventoryType() {
        // Only openHopperInv uses this type; open builds the menu from getSlots instead.
        return InventoryType.CHEST;
    }

    @Override
    public int getSlots() {
        // Nine slots, one for each button that setInvItems places at indexes 0 through 8.
        return 9;
    }

    @Override
    public void handleInv(InventoryClickEvent event) {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // Each branch needs both the material from config and the display name from the messages
        // file to match, so two buttons configured with the same material are still told apart. If
        // the configured name matches no material, getMaterial returns null and the branch is
        // skipped. The permission check comes last, so a denied click falls through to the later
        // branches and, if none match, does nothing.
        if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Name").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Name")) &&
                checkForPermissions(".name")) {
            // Closing the menu leaves the player free to type the reply in chat.
            player.closeInventory();
            // Title timings are in ticks: 10 to fade in, 10 to fade out, and the stay time taken
            // from Cancellation_Cooldown.
            player.sendTitle(todo.getMessagesConfiguration().getString("Chat.Edit.Name_Title"), todo.getMessagesConfiguration().getString("Chat.Edit.Name"), 10, todo.getConfig().getInt("Cancellation_Cooldown"), 10);
            // The player's UUID is passed with the name-change chat set to setAndRemoveUUIDSet;
            // handleChat in this class reads only the description and member sets.
            playerInvUtils.setAndRemoveUUIDSet(AwesomeToDos.getPlayerInvUtils(player).chatChangeName, player);


        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Description").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Description")) &&
                checkForPermissions(".description")) {
            player.closeInventory();
            // The description prompt reuses the message keys of the new-to-do flow.
            player.sendTitle(todo.getMessagesConfiguration().getString("Chat.New_ToDo.Description_Title"), todo.getMessagesConfiguration().getString("Chat.New_ToDo.Description"), 10, todo.getConfig().getInt("Cancellation_Cooldown"), 10);
            // Registers the player for the description reply, which handleChat stores under .Lore.
            playerInvUtils.setAndRemoveUUIDSet(AwesomeToDos.getPlayerInvUtils(player).chatAddDescription, player);


        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Priority").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Priority")) &&
                checkForPermissions(".priority")) {
            new OverallUtils().openInv("PrioInv", player, 5);
            // Change mode is set after the priority menu opens; the status branch does the same,
            // but the deadline branch does not.
            playerInvUtils.setChangeMode(true);


        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Status").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Status")) &&
                checkForPermissions(".status")) {
            new OverallUtils().openInv("StatusInv", player, 5);
            playerInvUtils.setChangeMode(true);

        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Type").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Type")) &&
                checkForPermissions(".type")) {
            player.closeInventory();
            player.sendTitle(todo.getMessagesConfiguration().getString("Chat.Edit.Type_Title"), todo.getMessagesConfiguration().getString("Chat.Edit.Type"), 10, todo.getConfig().getInt("Cancellation_Cooldown"), 10);
            playerInvUtils.setAndRemoveUUIDSet(AwesomeToDos.getPlayerInvUtils(player).chatChangeType, player);


        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Delete").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Delete"))) {
            // Only a shift-right click with the delete permission removes the to-do: setting its
            // path to null drops the whole section, and saveData writes the change out. Any other
            // click on this button, or a denied one, just reopens the menu below.
            if (event.getClick() == ClickType.SHIFT_RIGHT && checkForPermissions(".delete")) {
                todo.getData().set(AwesomeToDos.getPlayerInvUtils(player).getCurrentPath(), null);
                todo.saveData();
            }
            // Reopens whichever menu getInv reports, whether or not anything was deleted.
            new OverallUtils().openInv(AwesomeToDos.getPlayerInvUtils(player).getInv(), player, 10);


        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Deadline").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Deadline")) &&
                checkForPermissions(".deadline")) {
            new OverallUtils().openInv("Deadline", player, 5);


        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Position").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Position")) &&
                checkForPermissions(".position")) {
            // Shift-right clears the stored position; any other click overwrites it with the
            // player's current location.
            if (event.getClick() == ClickType.SHIFT_RIGHT) {
                todo.getData().set(playerInvUtils.getCurrentPath() + ".position", null);
                todo.saveData();
                player.sendMessage(AwesomeToDos.PREFIX + todo.getMessagesConfiguration().getString("Chat.Edit.Position_Removed"));
                new OverallUtils().openInv(playerInvUtils.getInv(), player, 0);


            } else {
                // The location is stored under .position as the string from
                // LocationUtils.locToString.
                todo.getData().set(playerInvUtils.getCurrentPath() + ".position", LocationUtils.locToString(player.getLocation()));
                todo.saveData();
                player.sendMessage(AwesomeToDos.PREFIX + todo.getMessagesConfiguration().getString("Chat.Edit.Position_Changed"));
                new OverallUtils().openInv(playerInvUtils.getInv(), player, 5);
            }


        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Member").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Member")) &&
                checkForPermissions(".member")) {
            // Shift-right deletes the whole members entry rather than a single member.
            if (event.getClick() == ClickType.SHIFT_RIGHT) {
                todo.getData().set(playerInvUtils.getCurrentPath() + ".members", null);
                todo.saveData();
                player.closeInventory();
                // Fixed short timings of 5, 10 and 5 ticks are used here, since no reply is
                // awaited.
                player.sendTitle(todo.getMessagesConfiguration().getString("Chat.Edit.Members_Removed_Title"), todo.getMessagesConfiguration().getString("Chat.Edit.Members_Removed"), 5, 10, 5);
                new OverallUtils().openInv(playerInvUtils.getInv(), player, 20);


            } else {
                player.closeInventory();
                player.sendTitle(todo.getMessagesConfiguration().getString("Chat.Edit.Members_Add_Title"), todo.getMessagesConfiguration().getString("Chat.Edit.Members_Add"), 10, todo.getConfig().getInt("Cancellation_Cooldown"), 10);
                // Registers the player for the member reply, which handleChat writes under
                // .members.
                playerInvUtils.setAndRemoveUUIDSet(AwesomeToDos.getPlayerInvUtils(player).chatAddMember, player);
            }


        }
    }


    private boolean checkForPermissions(String option) {
        String categoryID = playerInvUtils.getCurrentPath();
        String todoID = playerInvUtils.getCurrentPath();
        categoryID = cutFront(categoryID, 1);
        // cutBack throws StringIndexOutOfBoundsException when no dot is left, so the path needs at
        // least four dot-separated segments here.
        categoryID = cutBack(categoryID, 2);
        todoID = cutFront(todoID, 3);
        return player.hasPermission("awesometodos.edit") || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID) || player.hasPermission("awesometodos.edit." + categoryID + ".todos") || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID + option);


    }

    /**
     * Each pass drops everything up to and including the first dot. With no dot left, indexOf
     * gives -1, the substring starts at 0, and the string stays unchanged.
     */
    private String cutFront(String string, int number) {
        for (int i = 0; i < number; i++) {
            string = string.substring(string.indexOf(".") + 1, string.length());
        }
        return string;
    }

    /**
     * Each pass drops the last dot and everything after it.
     */
    private String cutBack(String string, int number) {
        for (int i = 0; i < number; i++) {
            string = string.substring(0, string.lastIndexOf("."));
        }
        return string;
    }

    @Override
    public void handleChat(AsyncPlayerChatEvent event) {
        // Only the description and member prompts are answered here; any other chat message is
        // left uncancelled.
        if (AwesomeToDos.getPlayerInvUtils(player).chatAddDescription.contains(player.getUniqueId())) {
            // Chat arrives off the server thread, so the data is changed and saved on the next tick.
            Bukkit.getScheduler().scheduleSyncDelayedTask(AwesomeToDos.getINSTANCE(), () -> {
                // The whole message, with & color codes translated into Minecraft color codes,
                // replaces the stored Lore.
                AwesomeToDos.getINSTANCE().getData().set(AwesomeToDos.getPlayerInvUtils(player).getCurrentPath() + ".Lore", ChatColor.translateAlternateColorCodes('&', event.getMessage()));
                AwesomeToDos.getINSTANCE().saveData();
            }, 0);
            new OverallUtils().openInv(AwesomeToDos.getPlayerInvUtils(player).getInv(), player, 5);
            // Cancelling keeps the reply out of public chat.
            event.setCancelled(true);
            player.resetTitle();
            // Removing the UUID ends the prompt, so the player's next chat message is not taken as
            // a reply.
            AwesomeToDos.getPlayerInvUtils(player).chatAddDescription.remove(player.getUniqueId());

        } else if (AwesomeToDos.getPlayerInvUtils(player).chatAddMember.contains(player.getUniqueId())) {
            Bukkit.getScheduler().scheduleSyncDelayedTask(AwesomeToDos.getINSTANCE(), () -> {
                // The message replaces the members value as one string, and any earlier value is
                // not kept.
                AwesomeToDos.getINSTANCE().getData().set(playerInvUtils.getCurrentPath() + ".members", ChatColor.translateAlternateColorCodes('&', event.getMessage()));
                AwesomeToDos.getINSTANCE().saveData();
            }, 0);
            event.setCancelled(true);
            player.resetTitle();
            AwesomeToDos.getPlayerInvUtils(player).chatAddMember.remove(player.getUniqueId());
            new OverallUtils().openInv(playerInvUtils.getInv(), player, 5);
        }
    }

    @Override
    public void setInvItems() {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // The material and name used for each button must stay equal to the ones handleInv
        // compares, or clicks on that button are ignored.
        inventory.setItem(0, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Name").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Name"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());
        inventory.setItem(1, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Type").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Type"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Type"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());
        inventory.setItem(2, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Description").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Description"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Description"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());
        inventory.setItem(3, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Member").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Member"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Member"))
                .setLore(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Member_Lore"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());
        inventory.setItem(4, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Priority").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Priority"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Priority"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());
        inventory.setItem(5, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Status").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Status"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Status"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());
        inventory.setItem(6, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Deadline").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Deadline"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Deadline"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());
        inventory.setItem(7, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Change_Position").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Change_Position"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Position"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).setLore(todo.getMessagesConfiguration()
                        .getString("GUIs.Edit_GUI.Change_Position_Lore")).build());
        // The delete button's lore comes from Delete_Lore; in handleInv this button removes
        // anything only on a shift-right click.
        inventory.setItem(8, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Delete").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Delete"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Delete"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).setLore(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Delete_Lore")).build());
    }
}
