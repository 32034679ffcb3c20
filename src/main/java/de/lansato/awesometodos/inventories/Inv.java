/*
 * Base class for the plugin's per-player menus, where each instance is the InventoryHolder of the
 * inventory it creates, so a click listener can reach it through that inventory's holder. The
 * constructor takes the PlayerInvUtils whose owner is the viewer. open or openHopperInv then
 * creates the inventory, lets the subclass fill it through setInvItems, and shows it to that
 * owner.
 */
package de.lansato.awesometodos.inventories;

import de.lansato.awesometodos.util.PlayerInvUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

public abstract class Inv implements InventoryHolder {
    protected Inventory inventory;
    protected PlayerInvUtils playerInvUtils;
    protected Player player;

    public Inv(PlayerInvUtils playerInvUtils) {
        this.playerInvUtils = playerInvUtils;
        // The owner is cached once here, while open and openHopperInv read it from playerInvUtils
        // again.
        this.player = playerInvUtils.getOwner();
    }

    public abstract String getInvName();

    public abstract InventoryType getInventoryType();

    public abstract int getSlots();

    public abstract void handleInv(InventoryClickEvent event);

    public abstract void handleChat(AsyncPlayerChatEvent event);

    public abstract void setInvItems();

    public void open() {
        // The inventory must exist before setInvItems runs, because subclasses fill this field.
        inventory = Bukkit.createInventory(this, getSlots(), getInvName());
        setInvItems();
        this.playerInvUtils.getOwner().openInventory(inventory);
    }

    public void openHopperInv() {
        inventory = Bukkit.createInventory(this, getInventoryType(), getInvName());
        setInvItems();
        this.playerInvUtils.getOwner().openInventory(inventory);
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        // Null until open or openHopperInv has run.
        return inventory;
    }
}
