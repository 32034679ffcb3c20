/*
 * Shows a two-button choice of whether the to-do being created stores the player's current
 * position, and finishes the creation either way. setInvItems places the save button at slot 2 and
 * the skip button at slot 6. handleInv matches a click to one of them by material and display
 * name, writes index 7 of the to-do requests and then calls createNewToDo. This menu takes no chat
 * input.
 */
package de.lansato.awesometodos.inventories;

import de.lansato.awesometodos.AwesomeToDos;
import de.lansato.awesometodos.util.ItemBuilder;
import de.lansato.awesometodos.util.LocationUtils;
import de.lansato.awesometodos.util.PlayerInvUtils;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemFlag;

public class PositionInv extends Inv {

    public PositionInv(PlayerInvUtils playerInvUtils) {
        super(playerInvUtils);
    }

    @Override
    public String getInvName() {
        return AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Position_GUI.Title");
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
        // A click on any other item, such as one in the player's own inventory, matches neither
        // branch and does nothing.
        if(event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Position_GUI.Save").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName().equals(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Position_GUI.Save_Name"))) {
            // Index 7 receives the player's location at the moment of the click, turned into a
            // string by LocationUtils.
            AwesomeToDos.getPlayerInvUtils(player).setTodoRequests(7, LocationUtils.locToString(player.getLocation()));
            player.closeInventory();
            // Both buttons end the same way, by closing the menu and then calling createNewToDo,
            // so index 7 is always written before that call.
            AwesomeToDos.getPlayerInvUtils(player).createNewToDo(player);
        } else if(event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Position_GUI.Not_Save").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName().equals(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Position_GUI.Not_Save_Name"))) {
                // Declining stores null at index 7 instead of a location string.
                AwesomeToDos.getPlayerInvUtils(player).setTodoRequests(7, null);
                player.closeInventory();
                AwesomeToDos.getPlayerInvUtils(player).createNewToDo(player);
        }
    }

    @Override
    public void handleChat(AsyncPlayerChatEvent event) {

    }

    @Override
    public void setInvItems() {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // Only slots 2 and 6 are filled, leaving the rest of the nine-slot row empty.
        // HIDE_ATTRIBUTES keeps attribute text out of the tooltip.
        inventory.setItem(2 , new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Position_GUI.Save").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Position_GUI.Save_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Position_GUI.Save"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(6 , new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Position_GUI.Not_Save").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Position_GUI.Not_Save_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Position_GUI.Not_Save"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .build());
    }
}
