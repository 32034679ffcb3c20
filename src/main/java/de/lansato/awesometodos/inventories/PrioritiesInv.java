/*
 * Offers three priority buttons (high, medium and low) in a nine-slot chest and hands the chosen
 * one to playerInvUtils.setPriority. Each button's material, custom model data and name come from
 * config. handleInv recognises a click only when both the material and the display name match the
 * configured pair. It passes a key suffix such as High_Name rather than the text shown to the
 * player.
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

public class PrioritiesInv extends Inv {

    public PrioritiesInv(PlayerInvUtils playerInvUtils) {
        super(playerInvUtils);
    }

    @Override
    public String getInvName() {
        return AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Priority_GUI.Title");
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
        // If a configured material name is unknown, getMaterial returns null, which no clicked
        // item's type equals, so that button never matches. If two buttons share both material and
        // name, the earlier branch wins.
        if(event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Priorities.High").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name"))) {
            playerInvUtils.setPriority("High_Name", player);
        } else if(event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Priorities.Medium").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Medium_Name"))) {
            playerInvUtils.setPriority("Medium_Name", player);
        } else if(event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Priorities.Low").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name"))) {
            // A click on any other item, such as one in the player's own inventory, falls through
            // all three branches and changes nothing.
            playerInvUtils.setPriority("Low_Name", player);
        }
    }

    @Override
    public void handleChat(AsyncPlayerChatEvent event) {

    }

    @Override
    public void setInvItems() {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // Slots 1, 4 and 7 space the three buttons evenly across the row. The config keys here
        // must match the ones in handleInv, or a button is shown but never recognised.
        inventory.setItem(1, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Priorities.High").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Priorities.High"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(4, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Priorities.Medium").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Medium_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Priorities.Medium"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .build());
        inventory.setItem(7, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Priorities.Low").toUpperCase(Locale.ROOT)))
                .setName(todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name"))
                .setCMD(todo.getConfig().getInt("CustomModelData.Priorities.Low"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .build());
    }
}
