/*
 * Builds the 54-slot main to-do menu and runs the chat dialog that creates a new category.
 * setInvItems puts one item for each stored category from the MainGUI data section into slots 0 to
 * 44, and a create button at slot 49. handleInv sends a click to one of three places: the chat
 * dialog, the edit menu or the category's own view. handleChat then takes the player through three
 * messages (ID, name and material), keeping each answer in playerInvUtils and moving the player
 * from one waiting set to the next. At the end it opens the PrioInv menu.
 */
package de.lansato.awesometodos.inventories;

import de.lansato.awesometodos.AwesomeToDos;
import de.lansato.awesometodos.util.Ids;
import de.lansato.awesometodos.util.ItemBuilder;
import de.lansato.awesometodos.util.OverallUtils;
import de.lansato.awesometodos.util.PlayerInvUtils;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemFlag;

public class MainInv extends Inv {

    public MainInv(PlayerInvUtils playerInvUtils) {
        super(playerInvUtils);
    }

    @Override
    public String getInvName() {
        return AwesomeToDos.PREFIX + AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Main_Menu_Title");
    }

    @Override
    public InventoryType getInventoryType() {
        return InventoryType.CHEST;
    }

    @Override
    public int getSlots() {
        return 54;
    }

    @Override
    public void handleInv(InventoryClickEvent event) {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // A click counts as the create button only when both the Item.New_Category material and
        // the configured display name match, so a category item with the same material is not
        // mistaken for it. This test runs before the slot test, which is how slot 49 is handled
        // even though it lies outside the category range.
        if(event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.New_Category").toUpperCase(Locale.ROOT)) && event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.New_Category.Name"))) {
            // Seeing the button needs awesometodos.cansee.newcategory, but using it needs
            // awesometodos.new.category, so a player with only the first permission gets the
            // no-permission message.
            if(player.hasPermission("awesometodos.new.category")) {
                player.playSound(player.getLocation(), Sound.ITEM_BOOK_PUT, 0.6F, 1.1F);
                // Title timings are in ticks: half a second to fade in and out, and the prompt
                // stays for Cancellation_Cooldown ticks.
                player.sendTitle(todo.getMessagesConfiguration().getString("Chat.New_Category.ID_Title"), todo.getMessagesConfiguration().getString("Chat.New_Category.ID"), 10, todo.getConfig().getInt("Cancellation_Cooldown"), 10);
                player.closeInventory();
                // Adding the player to chatNewCategoryID makes handleChat treat their next chat
                // message as the new category ID.
                playerInvUtils.setAndRemoveUUIDSet(playerInvUtils.chatNewCategoryID, player);
            } else {
                player.sendMessage(AwesomeToDos.NOPERM);
            }
        } else if (event.getRawSlot() < 45 && event.getClickedInventory() != null && event.getClickedInventory().getHolder() instanceof MainInv) {
            // The slot is kept in the shared playerInvUtils so the menu opened next can look up
            // the same category again.
            playerInvUtils.setRawSlot(event.getRawSlot());
            if (event.getClick() == ClickType.SHIFT_RIGHT) {
                // Shift plus right click opens the edit menu for the category under the cursor;
                // any other click opens its to-do list.
                if(canEnterEditMenu(playerInvUtils.getPathByRawSlot(playerInvUtils.getRawSlot()))) {
                    playerInvUtils.setInv("Main");
                    // The path is prefixed with MainGUI. so that it addresses the category's
                    // section in the data file.
                    playerInvUtils.setCurrentPath("MainGUI." + playerInvUtils.getPathByRawSlot(playerInvUtils.getRawSlot()));
                    new OverallUtils().openInv("EditMain", player, 0);
                } else {
                    player.sendMessage(AwesomeToDos.NOPERM);
                }
            } else {
                playerInvUtils.setCurrentView(event.getCurrentItem().getItemMeta().getDisplayName());
                playerInvUtils.setRawSlot(event.getRawSlot());
                playerInvUtils.setInv("ToDos");
                player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 0.5F, 1.1F);
                new CategoryInvs(playerInvUtils, playerInvUtils.getCurrentView(), playerInvUtils.getPathByRawSlot(event.getRawSlot())).open();
            }
        }
    }

    @Override
    public void handleChat(AsyncPlayerChatEvent event) {
        // The three waiting sets are checked as an else-if chain, so each chat message answers
        // exactly one step. Every step cancels the event so the answer is not broadcast to other
        // players.
        if(playerInvUtils.chatNewCategoryID.contains(player.getUniqueId())) {
            player.resetTitle();
            // An ID rejected by Ids.isValid ends the dialog: the player leaves the waiting set and
            // the main menu is reopened, so their next message is ordinary chat again.
            if (!Ids.isValid(event.getMessage())) {
                event.setCancelled(true);
                playerInvUtils.chatNewCategoryID.remove(player.getUniqueId());
                player.sendTitle(AwesomeToDos.getINSTANCE().msgOr("Chat.New_Category.Invalid_ID_Title", "§cInvalid ID"), AwesomeToDos.getINSTANCE().msgOr("Chat.New_Category.Invalid_ID", "§cOnly letters, digits, _ and - are allowed."), 10, 20, 10);
                new OverallUtils().openInv("Main", player, 40);
                return;
            }
            ConfigurationSection mainSection = AwesomeToDos.getINSTANCE().getData().getConfigurationSection("MainGUI");
            if(mainSection != null) {
                // The duplicate check compares exact, case-sensitive strings against the top-level
                // keys under MainGUI. If there is no MainGUI section yet, any valid ID passes.
                for(String key : mainSection.getKeys(false)) {
                    if(key.equals(event.getMessage())) {
                        player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.ID_Already_Exists_Title"), AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.ID_Already_Exists"), 10, 20, 10);
                        event.setCancelled(true);
                        playerInvUtils.chatNewCategoryID.remove(player.getUniqueId());
                        new OverallUtils().openInv("Main", player, 40);
                        return;
                    }
                }
            }
            // Index 0 of the chat requests holds the ID, index 1 the name and index 2 the material
            // name, filled in that order by the three steps.
            playerInvUtils.setChatRequests(0, event.getMessage());
            event.setCancelled(true);
            player.resetTitle();
            playerInvUtils.chatNewCategoryID.remove(player.getUniqueId());
            // The player leaves the ID set before entering the name set, so they sit in only one
            // waiting set at a time.
            playerInvUtils.setAndRemoveUUIDSet(playerInvUtils.chatNewCategoryName, player);
            player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Name_Title"), AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Name"), 10, AwesomeToDos.getINSTANCE().getConfig().getInt("Cancellation_Cooldown"), 10);
        } else if (playerInvUtils.chatNewCategoryName.contains(player.getUniqueId())) {
            playerInvUtils.setChatRequests(1, event.getMessage());
            event.setCancelled(true);
            player.resetTitle();
            playerInvUtils.chatNewCategoryName.remove(player.getUniqueId());
            playerInvUtils.setAndRemoveUUIDSet(playerInvUtils.chatNewCategoryType, player);
            player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Type_Title"), AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Type"), 10, AwesomeToDos.getINSTANCE().getConfig().getInt("Cancellation_Cooldown"),  10);
        } else if (playerInvUtils.chatNewCategoryType.contains(player.getUniqueId())) {
            player.resetTitle();
            // The message is upper-cased before lookup, so oak_log and OAK_LOG both resolve to the
            // same material. An unknown name ends the dialog and reopens the main menu.
            if(Material.getMaterial(event.getMessage().toUpperCase(Locale.ROOT)) == null) {
                player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Wrong_Type_Title"), AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Wrong_Type"), 10, 10, 10);
                playerInvUtils.chatNewCategoryType.remove(player.getUniqueId());
                new OverallUtils().openInv("Main", player, 30);
            } else {
                AwesomeToDos.getPlayerInvUtils(player).setChatRequests(2, event.getMessage().toUpperCase(Locale.ROOT));
                new OverallUtils().openInv("PrioInv", player, 5);
            }
            // Cancelling the event and leaving the type set happen on both outcomes, so the type
            // step ends the chat dialog either way.
            event.setCancelled(true);
            playerInvUtils.chatNewCategoryType.remove(player.getUniqueId());
        }
    }

    @Override
    public void setInvItems() {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        if(todo.getData().getConfigurationSection("MainGUI") != null) {
            int keyAmount = 0;
            for (String key : todo.getData().getConfigurationSection("MainGUI").getKeys(false)) {
                // Only 45 categories fit above the bottom row. For example, with 47 categories,
                // slots 0 to 44 are filled; when the 46th key is reached the message is sent once
                // and the remaining keys are not shown.
                if (keyAmount == 45) {
                    player.sendMessage(AwesomeToDos.PREFIX + todo.getMessagesConfiguration().getString("Chat.Too_Many_Entries"));
                    break;
                }
                // Each category must have a type entry naming a material, or requireNonNull
                // throws. The lore shows priority, status, a blank line, creator and creation
                // time, another blank line and the two edit hint lines.
                inventory.setItem(keyAmount, new ItemBuilder(Material.getMaterial(Objects.requireNonNull(todo.getData().getString("MainGUI." + key + ".type")))).setName(todo.getData().getString("MainGUI." + key + ".name")).setLore(todo.getMessagesConfiguration().getString("GUIs.Lore.Priority") + todo.getData().getString("MainGUI." + key + ".priority"), todo.getMessagesConfiguration().getString("GUIs.Lore.Status") + todo.getData().getString("MainGUI." + key + ".status"), "", todo.getMessagesConfiguration().getString("GUIs.Lore.Created_by") + todo.getData().getString("MainGUI." + key + ".created_by"), todo.getMessagesConfiguration().getString("GUIs.Lore.Created_at") + todo.getData().getString("MainGUI." + key + ".created_at"), "", todo.getMessagesConfiguration().getString("GUIs.Lore.Edit_First_Line"), todo.getMessagesConfiguration().getString("GUIs.Lore.Edit_Second_Line")).build());
                keyAmount++;
            }
        }
        if (player.hasPermission("awesometodos.cansee.newcategory")) {
            // The unbreaking enchantment together with HIDE_ENCHANTS gives the button the
            // enchantment glint without listing the enchantment.
            inventory.setItem(49, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.New_Category").toUpperCase(Locale.ROOT)))
                    .setName(todo.getMessagesConfiguration().getString("GUIs.New_Category.Name"))
                    .setCMD(todo.getConfig().getInt("CustomModelData.New_Category"))
                    .setLore(todo.getMessagesConfiguration().getString("GUIs.New_Category.Lore"))
                    .setEnchantment(Enchantment.getByKey(NamespacedKey.minecraft("unbreaking")), 1)
                    .setItemFlag(ItemFlag.HIDE_ENCHANTS)
                    .build());
        }
    }

    // Jede allgemeine oder kategoriespezifische Edit-Berechtigung öffnet das Edit-Menü
    private boolean canEnterEditMenu(String categoryID) {
        return player.hasPermission("awesometodos.edit")
                || player.hasPermission("awesometodos.edit." + categoryID)
                || player.hasPermission("awesometodos.edit." + categoryID + ".name")
                || player.hasPermission("awesometodos.edit." + categoryID + ".type")
                || player.hasPermission("awesometodos.edit." + categoryID + ".priority")
                || player.hasPermission("awesometodos.edit." + categoryID + ".delete")
                || player.hasPermission("awesometodos.edit." + categoryID + ".status");
    }
}
