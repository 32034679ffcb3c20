/*
 * Shows a 27-slot chest menu for building a new category, using the player, playerInvUtils and
 * inventory inherited from Inv. setInvItems puts field items at slot 0 and slots 2 to 8, and
 * Confirm and Cancel at slots 20 and 24. Each item takes its material and custom model data from
 * config.yml under Item.Create_Category and CustomModelData.Create_Category, and its name from
 * messages.yml under GUIs.Create_Category. handleInv acts only on the ID item: it closes the menu,
 * asks for an ID in chat and marks the player in chatNewCategoryID. Chat while this menu is the
 * current one is handed to a MainInv built on the same PlayerInvUtils.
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

public class CreateCategory extends Inv {

    /**
     * Read from the static INSTANCE when the menu is constructed, so menus can only be created
     * after onEnable has set it.
     */
    private final AwesomeToDos plugin = AwesomeToDos.getINSTANCE();

    public CreateCategory(PlayerInvUtils playerInvUtils) {
        super(playerInvUtils);
    }

    @Override
    public String getInvName() {
        // The configured title with the plugin PREFIX in front.
        return AwesomeToDos.PREFIX + AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Create_Category.Title");
    }

    @Override
    public InventoryType getInventoryType() {
        return InventoryType.CHEST;
    }

    @Override
    public int getSlots() {
        // A chest of 27 slots gives three rows of nine, indices 0 to 26, so slots 20 and 24 are in
        // the bottom row.
        return 27;
    }

    @Override
    public void handleInv(InventoryClickEvent e) {
        if (e.getCurrentItem().getType() == Material.getMaterial(plugin.getConfig().getString("Item.Create_Category.ID").toUpperCase(Locale.ROOT)) && e.getCurrentItem().getItemMeta().getDisplayName().equals(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.ID"))) {
            // Closed first so the player can type the ID in chat.
            player.closeInventory();
            player.sendMessage(AwesomeToDos.PREFIX + "Nenne eine ID.");

            // The menu stays closed so the ID can be typed; the new-category dialogue takes it.
            playerInvUtils.setAndRemoveUUIDSet(playerInvUtils.chatNewCategoryID, player);
        }
    }

    /**
     * The ID and the following answers go to the main menu's new-category dialogue.
     */
    @Override
    public void handleChat(AsyncPlayerChatEvent e) {
        // Each chat event gets a new MainInv, so the dialogue's progress lives in the shared
        // PlayerInvUtils and not in either menu object.
        new MainInv(playerInvUtils).handleChat(e);
    }

    @Override
    public void setInvItems() {
        // Material names pass through toUpperCase(Locale.ROOT), so "paper" resolves to PAPER on
        // any server locale. They were checked against Material when the plugin was enabled.
        // getInt returns 0 when a CustomModelData key is missing.
        inventory.setItem(0, new ItemBuilder(Material.getMaterial(plugin.getConfig().getString("Item.Create_Category.ID").toUpperCase(Locale.ROOT)))
                .setName(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.ID"))
                .setLore(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Empty_Lore"))
                .setCMD(plugin.getConfig().getInt("CustomModelData.Create_Category.ID"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());

        // Slot 1 stays empty. Slots 2 to 8 hold Name, Priority, Status, Deadline, Member,
        // Description and Teleport in that order, each with the same Empty_Lore text.
        inventory.setItem(2, new ItemBuilder(Material.getMaterial(plugin.getConfig().getString("Item.Create_Category.Name").toUpperCase(Locale.ROOT)))
                .setName(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Name"))
                .setLore(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Empty_Lore"))
                .setCMD(plugin.getConfig().getInt("CustomModelData.Create_Category.Name"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());

        inventory.setItem(3, new ItemBuilder(Material.getMaterial(plugin.getConfig().getString("Item.Create_Category.Priority").toUpperCase(Locale.ROOT)))
                .setName(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Priority"))
                .setLore(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Empty_Lore"))
                .setCMD(plugin.getConfig().getInt("CustomModelData.Create_Category.Priority"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());

        inventory.setItem(4, new ItemBuilder(Material.getMaterial(plugin.getConfig().getString("Item.Create_Category.Status").toUpperCase(Locale.ROOT)))
                .setName(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Status"))
                .setLore(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Empty_Lore"))
                .setCMD(plugin.getConfig().getInt("CustomModelData.Create_Category.Status"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());

        inventory.setItem(5, new ItemBuilder(Material.getMaterial(plugin.getConfig().getString("Item.Create_Category.Deadline").toUpperCase(Locale.ROOT)))
                .setName(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Deadline"))
                .setLore(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Empty_Lore"))
                .setCMD(plugin.getConfig().getInt("CustomModelData.Create_Category.Deadline"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());

        inventory.setItem(6, new ItemBuilder(Material.getMaterial(plugin.getConfig().getString("Item.Create_Category.Member").toUpperCase(Locale.ROOT)))
                .setName(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Member"))
                .setLore(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Empty_Lore"))
                .setCMD(plugin.getConfig().getInt("CustomModelData.Create_Category.Member"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());

        inventory.setItem(7, new ItemBuilder(Material.getMaterial(plugin.getConfig().getString("Item.Create_Category.Description").toUpperCase(Locale.ROOT)))
                .setName(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Description"))
                .setLore(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Empty_Lore"))
                .setCMD(plugin.getConfig().getInt("CustomModelData.Create_Category.Description"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());

        inventory.setItem(8, new ItemBuilder(Material.getMaterial(plugin.getConfig().getString("Item.Create_Category.Teleport").toUpperCase(Locale.ROOT)))
                .setName(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Teleport"))
                .setLore(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Empty_Lore"))
                .setCMD(plugin.getConfig().getInt("CustomModelData.Create_Category.Teleport"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());

        // Confirm and Cancel get no lore. handleInv does not act on clicks on these two items or
        // on slots 2 to 8.
        inventory.setItem(20, new ItemBuilder(Material.getMaterial(plugin.getConfig().getString("Item.Create_Category.Confirm").toUpperCase(Locale.ROOT)))
                .setName(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Confirm"))
                .setCMD(plugin.getConfig().getInt("CustomModelData.Create_Category.Confirm"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());

        inventory.setItem(24, new ItemBuilder(Material.getMaterial(plugin.getConfig().getString("Item.Create_Category.Cancel").toUpperCase(Locale.ROOT)))
                .setName(plugin.getMessagesConfiguration().getString("GUIs.Create_Category.Cancel"))
                .setCMD(plugin.getConfig().getInt("CustomModelData.Create_Category.Cancel"))
                .setItemFlag(ItemFlag.HIDE_ATTRIBUTES).build());
    }
}
