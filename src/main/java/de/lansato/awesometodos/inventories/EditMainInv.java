/*
 * Shows a one-row menu of actions for the to-do entry at playerInvUtils.getCurrentPath(): rename,
 * change type, change priority, change status and delete. Each click is matched by the item's
 * configured material and display name. The edit actions also need one of the permission nodes
 * that checkForPermissions builds from that path. Name and type changes close the menu and hand
 * over to chat input through sets on the player's PlayerInvUtils. Priority and status open other
 * menus with change mode switched on. Delete removes the entry from the data file on a
 * shift-right-click and then returns to the menu recorded in getInv().
 */
package de.lansato.awesometodos.inventories;

import de.lansato.awesometodos.AwesomeToDos;
import de.lansato.awesometodos.util.ItemBuilder;
import de.lansato.awesometodos.util.OverallUtils;
import de.lansato.awesometodos.util.PlayerInvUtils;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemFlag;

public class EditMainInv extends Inv {


    public EditMainInv(PlayerInvUtils playerInvUtils) {
        super(playerInvUtils);
    }

    @Override
    public String getInvName() {
        return AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Edit_GUI.Title");
    }

    @Override
    public InventoryType getInventoryType() {
        return InventoryType.CHEST;
    }

    @Override
    public int getSlots() {
        // One row; the buttons sit on slots 0, 2, 4, 6 and 8, with gaps between them.
        return 9;
    }

    @Override
    public void handleInv(InventoryClickEvent event) {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // The permission check is the last operand, so it runs only after the material and name
        // match. When it fails, the chain falls through to the remaining branches, which test
        // other buttons.
        if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString
                ("Item.Edit_GUI.Change_Name").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName()
                        .equals(todo.getMessagesConfiguration().getString
                                ("GUIs.Edit_GUI.Change_Name"))
                && checkForPermissions(".name")) {
            // Closing first lets the player type; the prompt and the chatChangeName entry then
            // mark them as waiting for a new name in chat.
            player.closeInventory();
            player.sendMessage(AwesomeToDos.PREFIX + todo.getMessagesConfiguration().getString("Chat.Edit.Name"));
            // The set comes from AwesomeToDos.getPlayerInvUtils(player), the holder kept for this
            // player, and is passed to this menu's own playerInvUtils.
            playerInvUtils.setAndRemoveUUIDSet(AwesomeToDos.getPlayerInvUtils(player).chatChangeName, player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString
                ("Item.Edit_GUI.Change_Priority").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName()
                        .equals(todo.getMessagesConfiguration().getString
                                ("GUIs.Edit_GUI.Change_Priority"))
                && checkForPermissions(".priority")) {
            new OverallUtils().openInv("PrioInv", player, 5);
            // Change mode is switched on only after PrioInv has been opened; the status branch
            // below keeps the same order.
            playerInvUtils.setChangeMode(true);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString
                ("Item.Edit_GUI.Change_Status").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName()
                        .equals(todo.getMessagesConfiguration().getString
                                ("GUIs.Edit_GUI.Change_Status"))
                && checkForPermissions(".status")) {
            new OverallUtils().openInv("StatusInv", player, 5);
            playerInvUtils.setChangeMode(true);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString
                ("Item.Edit_GUI.Change_Type").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName()
                        .equals(todo.getMessagesConfiguration().getString
                                ("GUIs.Edit_GUI.Change_Type"))
                && checkForPermissions(".type")) {
            player.closeInventory();
            player.sendMessage(AwesomeToDos.PREFIX + todo.getMessagesConfiguration().getString("Chat.Edit.Type"));
            playerInvUtils.setAndRemoveUUIDSet(AwesomeToDos.getPlayerInvUtils(player).chatChangeType, player);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString
                ("Item.Edit_GUI.Delete").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName()
                        .equals(todo.getMessagesConfiguration().getString
                                ("GUIs.Edit_GUI.Delete"))) {
            // Only a shift-right-click by a player with delete permission removes the entry; any
            // other click on this button goes straight to the reopen below.
            if(event.getClick() == ClickType.SHIFT_RIGHT && checkForPermissions(".delete")) {
                // Setting a path to null in a Bukkit configuration removes that key and everything
                // under it, and saveData then writes the change out.
                AwesomeToDos.getINSTANCE().getData().set(AwesomeToDos.getPlayerInvUtils(player).getCurrentPath(), null);
                AwesomeToDos.getINSTANCE().saveData();
            }
            // This runs whether or not anything was deleted and returns the player to the menu
            // stored in getInv().
            new OverallUtils().openInv(AwesomeToDos.getPlayerInvUtils(player).getInv(), player, 10);
        }
    }

    private boolean checkForPermissions(String option) {
        return player.hasPermission("awesometodos.edit")
                || player.hasPermission("awesometodos.edit." + cutFront(playerInvUtils.getCurrentPath(), 1))
                || player.hasPermission("awesometodos.edit." + cutFront(playerInvUtils.getCurrentPath(), 1) + option);
    }

    /**
     * Drops the text up to and including the first dot, number times. "a.b.c" with 1 gives "b.c",
     * and with 2 gives "c". With no dot, indexOf returns -1, so substring starts at 0 and the
     * string stays the same; number 0 also returns it unchanged.
     */
    private String cutFront(String string, int number) {

        for(int i = 0; i < number; i++) {
            string = string.substring(string.indexOf(".") + 1, string.length());
        }

        return string;
    }

    @Override
    public void handleChat(AsyncPlayerChatEvent event) {

    }

    @Override
    public void setInvItems() {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // Each button's name must equal the messages key that handleInv compares against, or its
        // clicks are ignored.
        inventory.setItem(0, new ItemBuilder(Material.getMaterial(todo.getConfig().getString
                ("Item.Edit_GUI.Change_Name").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString
                        ("GUIs.Edit_GUI.Change_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Name")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(2, new ItemBuilder(Material.getMaterial(todo.getConfig().getString
                ("Item.Edit_GUI.Change_Type").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString
                        ("GUIs.Edit_GUI.Change_Type"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Type")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(4, new ItemBuilder(Material.getMaterial(todo.getConfig().getString
                ("Item.Edit_GUI.Change_Priority").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString
                        ("GUIs.Edit_GUI.Change_Priority"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Priority")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(6, new ItemBuilder(Material.getMaterial(todo.getConfig().getString
                ("Item.Edit_GUI.Change_Status").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString
                        ("GUIs.Edit_GUI.Change_Status"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Change_Status")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .build());
        // Delete carries an extra lore line from the messages file; handleInv removes the entry
        // only on a shift-right-click.
        inventory.setItem(8, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Edit_GUI.Delete").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString
                        ("GUIs.Edit_GUI.Delete"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Edit_GUI.Delete")).setItemFlag(ItemFlag
                        .HIDE_ATTRIBUTES)
                .setLore(todo.getMessagesConfiguration().getString("GUIs.Edit_GUI.Delete_Lore"))
                .build());
    }
}
