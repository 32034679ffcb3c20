/*
 * Lets the player pick one of five statuses from a nine-slot chest and passes the choice to
 * playerInvUtils.setStatus. The statuses are in future, open, work in progress, in check and
 * finished. setInvItems puts buttons built from config on the even slots 0, 2, 4, 6 and 8.
 * handleInv maps a click back to a status by comparing both the item's material and its display
 * name with the same config entries. The status is passed as its message key suffix, for example
 * Open_Name, not as the text the player sees.
 */
package de.lansato.awesometodos.inventories;

import de.lansato.awesometodos.AwesomeToDos;
import de.lansato.awesometodos.util.ItemBuilder;
import de.lansato.awesometodos.util.PlayerInvUtils;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemFlag;

public class StatusInv extends Inv {

    public StatusInv(PlayerInvUtils playerInvUtils) {
        super(playerInvUtils);
    }

    @Override
    public String getInvName() {
        return AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Status_GUI.Title");
    }

    @Override
    public InventoryType getInventoryType() {
        return InventoryType.CHEST;
    }

    @Override
    public int getSlots() {
        return 9;
    }

    @Override
    public void handleInv(InventoryClickEvent event) {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // Branches are tested in button order, starting with In_Future, so if two statuses share
        // the same material and name, the earlier one is chosen. An unknown material name in
        // config makes getMaterial return null, so that status can never be picked.
        if(event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Status.In_Future").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name"))) {
            playerInvUtils.setStatus("In_Future_Name", player);
        } else if(event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Status.Open").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Open_Name") )) {
            playerInvUtils.setStatus("Open_Name", player);
        } else if(event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Status.Work_In_Progress").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Work_In_Progress_Name"))) {
            playerInvUtils.setStatus("Work_In_Progress_Name", player);
        } else if(event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Status.In_Check").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Check_Name"))) {
            playerInvUtils.setStatus("In_Check_Name", player);
        } else if(event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Status.Finished").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name"))) {
            // A click on any other item, such as one in the player's own inventory, matches no
            // branch and leaves the status unchanged.
            playerInvUtils.setStatus("Finished_Name", player);
        }
    }

    @Override
    public void handleChat(AsyncPlayerChatEvent event) {

    }

    @Override
    public void setInvItems() {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // The five buttons sit on the even slots, so an empty slot separates each pair. Each uses
        // the same Item.Status and GUIs.Status_GUI keys that handleInv compares against, so
        // changing a key here but not there leaves a button that cannot be picked.
        inventory.setItem(0, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Status.In_Future").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Status.In_Future"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(2, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Status.Open").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Open_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Status.Open"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(4, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Status.Work_In_Progress").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Work_In_Progress_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Status.Work_In_Progress"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(6, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Status.In_Check").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Check_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Status.In_Check"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .build());
        // Finished takes slot 8, the last slot of the nine-slot row set by getSlots.
        inventory.setItem(8, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Status.Finished").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Status.Finished"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .build());
    }
}
