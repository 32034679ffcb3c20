package de.lansato.awesometodos.inventories;

import de.lansato.awesometodos.AwesomeToDos;
import de.lansato.awesometodos.util.Ids;
import de.lansato.awesometodos.util.ItemBuilder;
import de.lansato.awesometodos.util.LocationUtils;
import de.lansato.awesometodos.util.OverallUtils;
import de.lansato.awesometodos.util.PlayerInvUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemFlag;

/**
 * Holds the title text and the data path of one category; player, inventory and playerInvUtils are
 * not declared here and come from Inv.
 */
public class CategoryInvs extends Inv {

    /**
     * Used only in the title; every lookup in the data file goes through mainPath instead.
     */
    protected String category = "";
    protected String mainPath = "";

    public CategoryInvs(PlayerInvUtils playerInvUtils, String category, String mainPath) {
        super(playerInvUtils);
        this.category = category;
        this.mainPath = mainPath;
    }

    @Override
    public String getInvName() {
        // The configured prefix is joined directly to the category, with nothing in between, so
        // any separator has to be part of the configured text.
        return AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Second_Layer_Title") + this.category;
    }

    @Override
    public InventoryType getInventoryType() {
        // A chest inventory combined with the 54 slots below gives six rows of nine.
        return InventoryType.CHEST;
    }

    @Override
    public int getSlots() {
        // Slots 0 to 44 hold the entries and the bottom row holds the controls at 47, 49 and 51,
        // which is why the click handler tests rawSlot < 45 and every sorting loop stops at 45
        // keys.
        return 54;
    }

    /**
     * The suppression covers the many config lookups and item calls in this method whose results
     * are used without null checks.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void handleInv(InventoryClickEvent event) {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // A click in the top 45 slots of this GUI picks an entry; any other click falls through to
        // the control checks below, and each of those compares both the material and the display
        // name with the configured control item.
        if (event.getRawSlot() < 45 && event.getClickedInventory() != null && event.getClickedInventory().getHolder() instanceof CategoryInvs) {
            // The clicked item's display name and mainPath go to setItemSecondLayer; the value it
            // stores is read back with getItemSecondLayer to build the entry path and the
            // permission nodes below.
            playerInvUtils.setItemSecondLayer(event.getCurrentItem().getItemMeta().getDisplayName(), this.mainPath);
            playerInvUtils.setInv("ToDos");
            // The category key comes from the raw slot kept in playerInvUtils, not from mainPath,
            // and the entry key from the stored second-layer value. The current path is set before
            // either branch so that the teleport lookup and the edit menu both see this entry.
            playerInvUtils.setCurrentPath("MainGUI." + playerInvUtils.getPathByRawSlot(playerInvUtils.getRawSlot()) +
                    ".ToDos." + playerInvUtils.getItemSecondLayer());
            // Shift-right-click leads to the edit menu; any other click only tries to teleport,
            // and does so only with the teleport permission.
            if (event.getClick() == ClickType.SHIFT_RIGHT) {
                // The same category key and entry key are used here as in the current path set
                // above, so the permission nodes name the same entry that the edit menu will open.
                if (canEnterEditMenu(playerInvUtils.getPathByRawSlot(playerInvUtils.getRawSlot()),
                        playerInvUtils.getItemSecondLayer())) {
                    new OverallUtils().openInv("EditToDos", player, 0);
                } else {
                    // A player lacking all twelve edit nodes gets the no-permission message and
                    // stays in this GUI.
                    player.sendMessage(AwesomeToDos.NOPERM);
                }
                //If there is no place for the object in the config, the position is null and the following lines do not run
            } else if (player.hasPermission("awesometodos.teleport")) {
                // An entry without a position has no teleport target, so the click ends here
                // without any message.
                if (todo.getData().getString(playerInvUtils.getCurrentPath() + ".position") == null) {
                    return;
                }
                // The stored position text is turned back into a location by
                // LocationUtils.stringToLoc, so it has to be in the form that method reads.
                LocationUtils.teleport(player, LocationUtils.stringToLoc(todo.getData().getString(playerInvUtils.getCurrentPath() + ".position")));
            }
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.New_ToDo").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.New_ToDo.Name"))) {
            // Starts the chat-driven creation of an entry, which runs through the ID, the name and
            // the type, and ends in the priority GUI.
            if (player.hasPermission("awesometodos.new.todo")) {
                //New ToDo
                player.playSound(player.getLocation(), Sound.ITEM_BOOK_PUT, 0.6F, 1.1F);
                // The fade-in, stay and fade-out times are in ticks; the stay time comes from
                // Cancellation_Cooldown, the same value used for every chat prompt in this class.
                player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_ToDo.ID_Title"),
                        AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_ToDo.ID"), 10, AwesomeToDos.getINSTANCE().getConfig().getInt("Cancellation_Cooldown"), 10);
                // The inventory is closed so the player can type; the next chat message goes to
                // handleChat's ID step, because the player is now in chatNewToDoID.
                player.closeInventory();
                playerInvUtils.setAndRemoveUUIDSet(playerInvUtils.chatNewToDoID, player);
            } else {
                player.sendMessage(AwesomeToDos.NOPERM);
            }
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Back").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Back.Name"))) {
            // The Back control takes the player out of this category view into the view registered
            // as Main.
            new OverallUtils().openInv("Main", player, 0);
        } else if (event.getCurrentItem().getType() == Material.getMaterial(todo.getConfig().getString("Item.Sorting").toUpperCase(Locale.ROOT)) &&
                event.getCurrentItem().getItemMeta().getDisplayName().equals(todo.getMessagesConfiguration().getString("GUIs.Sorting.Name"))) {
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.8F, 1.0F);
            // In the member mode (6) and the type mode (7), a right-click asks for a new filter
            // value in chat instead of changing the mode. A left-click, or any click in modes 0 to
            // 5, moves on to the next sorting order.
            if (playerInvUtils.getSortingOrder() == 6 && event.getClick().isRightClick()) {
                //Member Sorting
                playerInvUtils.setAndRemoveUUIDSet(playerInvUtils.sortingMember, player);
                player.closeInventory();
                player.sendTitle(todo.getMessagesConfiguration().getString("Chat.Sorting_Member.Title"),
                        todo.getMessagesConfiguration().getString("Chat.Sorting_Member.Subtitle"), 10, AwesomeToDos.getINSTANCE().getConfig().getInt("Cancellation_Cooldown"), 10);
            } else if (playerInvUtils.getSortingOrder() == 7 && event.getClick().isRightClick()) {
                //Type Sorting
                playerInvUtils.setAndRemoveUUIDSet(playerInvUtils.sortingType, player);
                player.closeInventory();
                player.sendTitle(todo.getMessagesConfiguration().getString("Chat.Sorting_Type.Title"),
                        todo.getMessagesConfiguration().getString("Chat.Sorting_Type.Subtitle"), 10, AwesomeToDos.getINSTANCE().getConfig().getInt("Cancellation_Cooldown"), 10);
            } else {
                // The view is reopened under the stored inventory name so that the entries are
                // drawn again in the new order.
                playerInvUtils.nextSortingOrder();
                new OverallUtils().openInv(playerInvUtils.getInv(), player, 0);
            }
        }
    }

    private boolean canEnterEditMenu(String categoryID, String todoID) {
        return player.hasPermission("awesometodos.edit")
        || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID)
        || player.hasPermission("awesometodos.edit." + categoryID + ".todos")
        || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID + ".name")
        || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID + ".type")
        || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID + ".description")
        || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID + ".member")
        || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID + ".priority")
        || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID + ".status")
        || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID + ".deadline")
        || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID + ".delete")
        || player.hasPermission("awesometodos.edit." + categoryID + "." + todoID + ".position");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void handleChat(AsyncPlayerChatEvent event) {
        // The player is taken from the chat event rather than from the inherited field. Only the
        // first step the player is in is handled, checked in this order: new ID, new name, new
        // type, member filter, type filter.
        Player player = event.getPlayer();
        //Chat new ToDo ID
        if (playerInvUtils.chatNewToDoID.contains(player.getUniqueId())) {
            // The prompt title is cleared first, so a failure title sent below replaces it instead
            // of competing with it.
            player.resetTitle();
            // An invalid ID ends the whole creation: the player leaves chatNewToDoID and the GUI
            // reopens, and nothing has been stored in the request slots yet.
            if (!Ids.isValid(event.getMessage())) {
                event.setCancelled(true);
                playerInvUtils.chatNewToDoID.remove(player.getUniqueId());
                player.sendTitle(AwesomeToDos.getINSTANCE().msgOr("Chat.New_ToDo.Invalid_ID_Title", "§cInvalid ID"),
                        AwesomeToDos.getINSTANCE().msgOr("Chat.New_ToDo.Invalid_ID", "§cOnly letters, digits, _ and - are allowed."), 10, 20, 10);
                // The third argument to openInv is 40 here, but 30 after a duplicate ID and 5 on
                // success paths; the exact meaning depends on OverallUtils.
                new OverallUtils().openInv(playerInvUtils.getInv(), player, 40);
                return;
            }
            //Check if there is already an ID with the chosen name
            if (AwesomeToDos.getINSTANCE().getData().getConfigurationSection("MainGUI."
                    + playerInvUtils.getPathByRawSlot(playerInvUtils.getRawSlot()) + ".ToDos") != null) {
                for (String key :
                        AwesomeToDos.getINSTANCE().getData().getConfigurationSection("MainGUI."
                                + playerInvUtils.getPathByRawSlot(playerInvUtils.getRawSlot()) + ".ToDos").getKeys(false)) {
                    if (key.equals(event.getMessage())) {
                        // The duplicate case reuses the message keys of category creation.
                        player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.ID_Already_Exists_Title"),
                                AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.ID_Already_Exists"), 10, 20, 10);
                        event.setCancelled(true);
                        playerInvUtils.chatNewToDoID.remove(player.getUniqueId());
                        new OverallUtils().openInv(playerInvUtils.getInv(), player, 30);
                        return;
                    }
                }
            }
            // Request slot 0 holds the ID; the name and type steps below fill slots 1 and 2 in
            // turn.
            playerInvUtils.setTodoRequests(0, event.getMessage());
            // Cancelling the chat event keeps the typed text out of public chat; every handled
            // step cancels for the same reason.
            event.setCancelled(true);
            player.resetTitle();
            // The player has to leave the ID step before being put into the name step, otherwise
            // the next message would be read as an ID again.
            playerInvUtils.chatNewToDoID.remove(player.getUniqueId());

            //New ToDo Name
            playerInvUtils.setAndRemoveUUIDSet(playerInvUtils.chatNewToDoName, player);
            // The prompt for the name uses the same title timings as the ID prompt.
            player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_ToDo.Name_Title"),
                    AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_ToDo.Name"), 10, AwesomeToDos.getINSTANCE().getConfig().getInt("Cancellation_Cooldown"), 10);
        } else if (playerInvUtils.chatNewToDoName.contains(player.getUniqueId())) {
            // The name is stored exactly as typed, with no check, and the flow moves straight on
            // to the type step.
            playerInvUtils.setTodoRequests(1, event.getMessage());
            event.setCancelled(true);
            player.resetTitle();
            playerInvUtils.chatNewToDoName.remove(player.getUniqueId());
            //New ToDo Type
            playerInvUtils.setAndRemoveUUIDSet(playerInvUtils.chatNewToDoType, player);
            // The type prompt follows right away, with the same title timings.
            player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_ToDo.Type_Title"),
                    AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_ToDo.Type"), 10, AwesomeToDos.getINSTANCE().getConfig().getInt("Cancellation_Cooldown"), 10);
        } else if (playerInvUtils.chatNewToDoType.contains(player.getUniqueId())) {
            player.resetTitle();
            // The type must be a Bukkit material name. The input is upper-cased first, so oak_log
            // becomes OAK_LOG and is accepted.
            if (Material.getMaterial(event.getMessage().toUpperCase(Locale.ROOT)) == null) {
                player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Wrong_Type_Title"),
                        AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Wrong_Type"), 10, 10, 10);
                // A wrong type aborts the creation, because the player leaves chatNewToDoType
                // below and no later step is started; the ID and name already stored stay in slots
                // 0 and 1.
                new OverallUtils().openInv(playerInvUtils.getInv(), player, 30);
            } else {
                // The upper-cased name is stored so that setToDoItems can later hand it unchanged
                // to Material.getMaterial when it draws the entry.
                playerInvUtils.setTodoRequests(2, event.getMessage().toUpperCase(Locale.ROOT));
                //New ToDo Priority
                new OverallUtils().openInv("PrioInv", player, 5);
                // The chat part ends here; the remaining choices start from PrioInv, with the
                // new-to-do flag set right after it opens.
                playerInvUtils.setNewToDo(true);
            }
            // Both outcomes cancel the message and clear the step, so a following message is not
            // read as a type again.
            event.setCancelled(true);
            playerInvUtils.chatNewToDoType.remove(player.getUniqueId());
        } else if (playerInvUtils.sortingMember.contains(player.getUniqueId())) {
            player.resetTitle();
            // Any text is accepted as the member filter. memberSorting matches it as a substring
            // of each entry's members text.
            playerInvUtils.setMemberForSorting(event.getMessage());
            // The view is reopened so that member mode is drawn again with the new filter.
            new OverallUtils().openInv(playerInvUtils.getInv(), player, 5);
            event.setCancelled(true);
            playerInvUtils.sortingMember.remove(player.getUniqueId());
        } else if (playerInvUtils.sortingType.contains(player.getUniqueId())) {
            player.resetTitle();
            // The same material check as in the creation steps, including the upper-casing.
            if (Material.getMaterial(event.getMessage().toUpperCase(Locale.ROOT)) == null) {
                player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Wrong_Type_Title"),
                        AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Wrong_Type"), 10, 10, 10);
                // On a wrong type the sorting order is stepped on before the view reopens, and the
                // stored type filter keeps its old value.
                playerInvUtils.nextSortingOrder();
                new OverallUtils().openInv(playerInvUtils.getInv(), player, 30);
            } else {
                // Stored upper-cased because typeSorting compares it with equals against the
                // upper-cased type saved for each entry.
                playerInvUtils.setTypeForSorting(event.getMessage().toUpperCase(Locale.ROOT));
                new OverallUtils().openInv(playerInvUtils.getInv(), player, 5);
            }
            event.setCancelled(true);
            // The player leaves the type-filter step whether or not the input was a valid
            // material.
            playerInvUtils.sortingType.remove(player.getUniqueId());
        }
    }

    @Override
    public void setInvItems() {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // An empty member filter falls back to the owner's name, so member mode always has a value
        // to match and to show in the sorting lore.
        if (playerInvUtils.getMemberForSorting().equals("")) {
            playerInvUtils.setMemberForSorting(playerInvUtils.getOwner().getName());
        }
        // The sorting control is first placed without lore. setSortedItems replaces it with a lore
        // that marks the active mode, but only for players with this same permission.
        if (player.hasPermission("awesometodos.cansee.sorting")) {
            //Sorting
            inventory.setItem(49, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Sorting").toUpperCase(Locale.ROOT)))
                    .setName(todo.getMessagesConfiguration().getString("GUIs.Sorting.Name")).setCMD(todo.getConfig().getInt("CustomModelData.Sorting")).build());
        }
        // The unbreaking enchantment is hidden by HIDE_ENCHANTS, so the item shows the enchantment
        // glint without listing the enchantment.
        if (player.hasPermission("awesometodos.cansee.newtodo")) {
            //New ToDo
            inventory.setItem(47, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.New_ToDo").toUpperCase(Locale.ROOT)))
                    .setName(todo.getMessagesConfiguration().getString("GUIs.New_ToDo.Name")).setCMD(todo.getConfig().getInt("CustomModelData.New_ToDo"))
                    .setLore(todo.getMessagesConfiguration().getString("GUIs.New_ToDo.Lore")).setEnchantment(Enchantment.getByKey(NamespacedKey.minecraft("unbreaking")), 1)
                    .setItemFlag(ItemFlag.HIDE_ENCHANTS).build());
        }
        // Without this permission slot 51 stays empty, and the only way back is closing the
        // inventory.
        if (player.hasPermission("awesometodos.cansee.back")) {
            //Back
            inventory.setItem(51, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Back").toUpperCase(Locale.ROOT)))
                    .setName(todo.getMessagesConfiguration().getString("GUIs.Back.Name")).setCMD(todo.getConfig().getInt("CustomModelData.Back"))
                    .setLore(todo.getMessagesConfiguration().getString("GUIs.Back.Lore")).build());
        }
        if (todo.getData().getConfigurationSection("MainGUI." + mainPath + ".ToDos") != null) {
            setSortedItems(playerInvUtils.getSortingOrder());
            // This runs after setSortedItems, so the deadline messages of this render go out
            // before the cooldown starts; later renders skip them for as long as the player stays
            // in deadlineAnnouncementsCooldown.
            if (!playerInvUtils.deadlineAnnouncementsCooldown.contains(player.getUniqueId()))
                playerInvUtils.setAndRemoveDeadlineCooldown(player);
        }
    }

    /**
     * Shows the entries in the section's own key order, which the sorting lore calls Creation.
     * keyAmount is a local copy, so the count starts at what the caller passes, which is 0 from
     * both callers.
     */
    private void defaultSort(AwesomeToDos todo, int keyAmount) {
        for (String key : todo.getData().getConfigurationSection("MainGUI." + mainPath + ".ToDos").getKeys(false)) {
            // At 45 entries the remaining keys are left out with a chat notice, since slot 45 and
            // above belong to the control row.
            if (keyAmount == 45) {
                player.sendMessage(AwesomeToDos.PREFIX + todo.getMessagesConfiguration().getString("Chat.Too_Many_Entries"));
                break;
            }
            // setToDoItems uses addItem, which takes the next free slot, so the order of these
            // calls is the order the entries appear in.
            setToDoItems(key, todo);
            keyAmount++;
            // The cooldown set is not changed inside this loop, so the check has the same result
            // for every entry of one render.
            if (!playerInvUtils.deadlineAnnouncementsCooldown.contains(player.getUniqueId())) deadlineExceeded(todo, key);
        }
    }

    /**
     * Draws the entries in the requested mode and then rebuilds the sorting control at slot 49, so
     * that its lore shows which mode is active.
     */
    private void setSortedItems(int sortingOrder) {
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        int keyAmount = 0;
        // A player who cannot see the sorting control always gets the default order, whatever
        // order is stored, and gets no sorting item.
        if (!player.hasPermission("awesometodos.cansee.sorting")) {
            defaultSort(todo, keyAmount);
            return;
        }
        // Each case adds the entries and then rebuilds slot 49. Its lore lists the eight modes in
        // the order 0 to 7 and marks the active one with a gold bold arrow; order 3, for example,
        // marks the fourth line, Priority Low --> High. An order outside 0 to 7 matches no case,
        // so neither entries nor lore are added.
        switch (sortingOrder) {
            // Mode 0 is the section order given by defaultSort; the lore also shows the current
            // member and type filters even in modes that do not use them.
            case 0:
                defaultSort(todo, keyAmount);
                inventory.setItem(49, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Sorting").toUpperCase(Locale.ROOT)))
                        .setName(todo.getMessagesConfiguration().getString("GUIs.Sorting.Name")).setCMD(todo.getConfig().getInt("CustomModelData.Sorting"))
                        .setLore(Arrays.asList("§6§l» " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Creation"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Deadline"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Member") + ": §e" + playerInvUtils.getMemberForSorting(),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Type") + ": §e" + playerInvUtils.getTypeForSorting(),
                                "",
                                todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Change_Type"))).build());
                break;
            case 1:
                // Deadline mode first collects up to 45 keys in section order, with the same
                // overflow notice, and only then reorders them.
                List<String> deadlineKeys = new ArrayList<>();
                for (String key : todo.getData().getConfigurationSection("MainGUI." + mainPath + ".ToDos").getKeys(false)) {
                    if (keyAmount == 45) {
                        player.sendMessage(AwesomeToDos.PREFIX + todo.getMessagesConfiguration().getString("Chat.Too_Many_Entries"));
                        break;
                    }
                    deadlineKeys.add(key);
                    keyAmount++;
                }
                // All keys of the category are ordered together here, earliest deadline first,
                // with no grouping.
                deadlineKeys = sortListToDeadline(deadlineKeys, todo);
                for (String deadlineKey : deadlineKeys) {
                    setToDoItems(deadlineKey, todo);
                    if (!playerInvUtils.deadlineAnnouncementsCooldown.contains(player.getUniqueId()))
                        deadlineExceeded(todo, deadlineKey);
                }
                inventory.setItem(49, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Sorting").toUpperCase(Locale.ROOT)))
                        .setName(todo.getMessagesConfiguration().getString("GUIs.Sorting.Name")).setCMD(todo.getConfig().getInt("CustomModelData.Sorting"))
                        .setLore(Arrays.asList("§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Creation"),
                                "§6§l» " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Deadline"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Member") + ": §e" + playerInvUtils.getMemberForSorting(),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Type") + ": §e" + playerInvUtils.getTypeForSorting(),
                                "",
                                todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Change_Type"))).build());
                break;
            case 2:
                // High to low: the prioritySorting buckets come in the order high, medium, low,
                // each sorted by deadline.
                for (String key : prioritySorting(todo, true)) {
                    setToDoItems(key, todo);
                    if (!playerInvUtils.deadlineAnnouncementsCooldown.contains(player.getUniqueId()))
                        deadlineExceeded(todo, key);
                }
                inventory.setItem(49, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Sorting").toUpperCase(Locale.ROOT)))
                        .setName(todo.getMessagesConfiguration().getString("GUIs.Sorting.Name")).setCMD(todo.getConfig().getInt("CustomModelData.Sorting"))
                        .setLore(Arrays.asList("§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Creation"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Deadline"),
                                "§6§l» " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Member") + ": §e" + playerInvUtils.getMemberForSorting(),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Type") + ": §e" + playerInvUtils.getTypeForSorting(),
                                "",
                                todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Change_Type"))).build());
                break;
            case 3:
                // Low to high: the same buckets in reverse, each still ordered by the earliest
                // deadline first.
                for (String key : prioritySorting(todo, false)) {
                    setToDoItems(key, todo);
                    if (!playerInvUtils.deadlineAnnouncementsCooldown.contains(player.getUniqueId()))
                        deadlineExceeded(todo, key);
                }
                inventory.setItem(49, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Sorting").toUpperCase(Locale.ROOT)))
                        .setName(todo.getMessagesConfiguration().getString("GUIs.Sorting.Name")).setCMD(todo.getConfig().getInt("CustomModelData.Sorting"))
                        .setLore(Arrays.asList("§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Creation"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Deadline"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name"),
                                "§6§l» " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Member") + ": §e" + playerInvUtils.getMemberForSorting(),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Type") + ": §e" + playerInvUtils.getTypeForSorting(),
                                "",
                                todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Change_Type"))).build());
                break;
            case 4:
                // Planned first through finished last, each status group ordered by deadline.
                for (String key : statusSorting(todo, true)) {
                    setToDoItems(key, todo);
                    if (!playerInvUtils.deadlineAnnouncementsCooldown.contains(player.getUniqueId()))
                        deadlineExceeded(todo, key);
                }
                inventory.setItem(49, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Sorting").toUpperCase(Locale.ROOT)))
                        .setName(todo.getMessagesConfiguration().getString("GUIs.Sorting.Name")).setCMD(todo.getConfig().getInt("CustomModelData.Sorting"))
                        .setLore(Arrays.asList("§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Creation"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Deadline"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name"),
                                "§6§l» " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Member") + ": §e" + playerInvUtils.getMemberForSorting(),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Type") + ": §e" + playerInvUtils.getTypeForSorting(),
                                "",
                                todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Change_Type"))).build());
                break;
            case 5:
                // Finished first through planned last; the order inside each group is still
                // earliest deadline first.
                for (String key : statusSorting(todo, false)) {
                    setToDoItems(key, todo);
                    if (!playerInvUtils.deadlineAnnouncementsCooldown.contains(player.getUniqueId()))
                        deadlineExceeded(todo, key);
                }
                inventory.setItem(49, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Sorting").toUpperCase(Locale.ROOT)))
                        .setName(todo.getMessagesConfiguration().getString("GUIs.Sorting.Name")).setCMD(todo.getConfig().getInt("CustomModelData.Sorting"))
                        .setLore(Arrays.asList("§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Creation"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Deadline"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name"),
                                "§6§l» " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Member") + ": §e" + playerInvUtils.getMemberForSorting(),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Type") + ": §e" + playerInvUtils.getTypeForSorting(),
                                "",
                                todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Change_Type"))).build());
                break;
            case 6:
                // Entries whose members text contains the member filter come first, and the rest
                // follow unless the config drops them.
                for (String key : memberSorting(todo)) {
                    setToDoItems(key, todo);
                    if (!playerInvUtils.deadlineAnnouncementsCooldown.contains(player.getUniqueId()))
                        deadlineExceeded(todo, key);
                }
                inventory.setItem(49, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Sorting").toUpperCase(Locale.ROOT)))
                        .setName(todo.getMessagesConfiguration().getString("GUIs.Sorting.Name")).setCMD(todo.getConfig().getInt("CustomModelData.Sorting"))
                        .setLore(Arrays.asList("§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Creation"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Deadline"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name"),
                                "§6§l» " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Member") + ": §e" + playerInvUtils.getMemberForSorting(),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Type") + ": §e" + playerInvUtils.getTypeForSorting(),
                                "",
                                todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Change_Type"))).build());
                break;
            case 7:
                // Entries of exactly the filter type come first, and the rest follow unless the
                // config drops them.
                for (String key : typeSorting(todo)) {
                    setToDoItems(key, todo);
                    if (!playerInvUtils.deadlineAnnouncementsCooldown.contains(player.getUniqueId()))
                        deadlineExceeded(todo, key);
                }
                inventory.setItem(49, new ItemBuilder(Material.getMaterial(todo.getConfig().getString("Item.Sorting").toUpperCase(Locale.ROOT)))
                        .setName(todo.getMessagesConfiguration().getString("GUIs.Sorting.Name")).setCMD(todo.getConfig().getInt("CustomModelData.Sorting"))
                        .setLore(Arrays.asList("§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Creation"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Deadline"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Priority") + ": " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Status") + ": " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name") + " §8--> " + todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name"),
                                "§7 §8 §7 " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Member") + ": §e" + playerInvUtils.getMemberForSorting(),
                                "§6§l» " + todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Type") + ": §e" + playerInvUtils.getTypeForSorting(),
                                "",
                                todo.getMessagesConfiguration().getString("GUIs.Sorting.Lore.Change_Type"))).build());
                break;
        }

    }

    /**
     * Adds one entry as the next free item. The four branches differ only in two blocks: the
     * members lines appear only when members is set, and the teleport hint only when position is
     * set. The type goes through Objects.requireNonNull, so an entry without a type throws instead
     * of being drawn.
     */
    private void setToDoItems(String key, AwesomeToDos todo) {
        // position and members are each tested for null here, and that pair chooses between the
        // four lore layouts below.
        if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".position") != null &&
                todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".members") != null) {
            //Item with Location and Members
            inventory.addItem(new ItemBuilder(Material.getMaterial(Objects.requireNonNull(todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".type"))))
                    .setName(todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".name"))
                    .setLore(todo.getMessagesConfiguration().getString("GUIs.Lore.Priority") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".priority"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Status") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".status"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Deadline") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".deadline"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Created_by") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".created_by"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Created_at") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".created_at"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Members"),
                            todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".members"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Description"),
                            todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".Lore"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Divider"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Click_To_Teleport_First_Line"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Click_To_Teleport_Second_Line"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Edit_First_Line"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Edit_Second_Line")).build());
        } else if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".position") != null &&
                todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".members") == null) {
            //Item with Location
            inventory.addItem(new ItemBuilder(Material.getMaterial(Objects.requireNonNull(todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".type"))))
                    .setName(todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".name"))
                    .setLore(todo.getMessagesConfiguration().getString("GUIs.Lore.Priority") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".priority"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Status") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".status"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Deadline") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".deadline"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Created_by") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".created_by"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Created_at") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".created_at"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Description"),
                            todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".Lore"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Divider"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Click_To_Teleport_First_Line"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Click_To_Teleport_Second_Line"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Edit_First_Line"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Edit_Second_Line")).build());
        } else if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".position") == null &&
                todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".members") != null) {
            //Item with members
            inventory.addItem(new ItemBuilder(Material.getMaterial(Objects.requireNonNull(todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".type"))))
                    .setName(todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".name"))
                    .setLore(todo.getMessagesConfiguration().getString("GUIs.Lore.Priority") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".priority"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Status") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".status"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Deadline") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".deadline"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Created_by") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".created_by"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Created_at") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".created_at"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Members"),
                            todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".members"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Description"),
                            todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".Lore"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Divider"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Edit_First_Line"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Edit_Second_Line")).build());
        } else {
            //Without any of that
            inventory.addItem(new ItemBuilder(Material.getMaterial(Objects.requireNonNull(todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".type"))))
                    .setName(todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".name"))
                    .setLore(todo.getMessagesConfiguration().getString("GUIs.Lore.Priority") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".priority"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Status") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".status"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Deadline") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".deadline"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Created_by") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".created_by"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Created_at") + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".created_at"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Description"),
                            todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".Lore"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Divider"),
                            "",
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Edit_First_Line"),
                            todo.getMessagesConfiguration().getString("GUIs.Lore.Edit_Second_Line")).build());
        }
    }

    /**
     * Splits the first 45 keys into those whose members text contains the member filter and all
     * others, sorting each part by deadline.
     */
    private List<String> memberSorting(AwesomeToDos todo) {
        int keyAmount = 0;
        List<String> rightMember = new ArrayList<>();
        List<String> otherMember = new ArrayList<>();
        // The 45 limit counts keys in both groups together, so the keys that are cut off are the
        // ones at the end of the section's order, whatever group they would fall into.
        for (String key : todo.getData().getConfigurationSection("MainGUI." + mainPath + ".ToDos").getKeys(false)) {
            if (keyAmount == 45) {
                player.sendMessage(AwesomeToDos.PREFIX + todo.getMessagesConfiguration().getString("Chat.Too_Many_Entries"));
                break;
            }
            // A to-do without members does not name the member, so it goes with the other entries.
            // This is a substring match: a member filter of "Alex" also matches an entry whose
            // members text contains "Alexander".
            if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".members") != null
                    && todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".members").contains(playerInvUtils.getMemberForSorting())) {
                rightMember.add(key);
            } else {
                otherMember.add(key);
            }
            keyAmount++;
        }
        // The matching part always comes first, so in member mode the deadline order restarts at
        // the first non-matching entry.
        List<String> list = new ArrayList<>();
        list.addAll(sortListToDeadline(rightMember, todo));
        // When Member_Sorting_Without_Other_Entries is true, only the matching entries are shown.
        if (!todo.getConfig().getBoolean("Member_Sorting_Without_Other_Entries")) list.addAll(sortListToDeadline(otherMember, todo));

        return list;
    }

    /**
     * Same split as memberSorting, but by exact, case-sensitive equality of the stored type with
     * the type filter. With filter STONE, only entries saved as STONE come first and STONE_BRICKS
     * does not match.
     */
    private List<String> typeSorting(AwesomeToDos todo) {
        int keyAmount = 0;
        List<String> rightType = new ArrayList<>();
        List<String> otherType = new ArrayList<>();
        for (String key : todo.getData().getConfigurationSection("MainGUI." + mainPath + ".ToDos").getKeys(false)) {
            if (keyAmount == 45) {
                player.sendMessage(AwesomeToDos.PREFIX + todo.getMessagesConfiguration().getString("Chat.Too_Many_Entries"));
                break;
            }
            // An entry with no stored type throws here, since equals is called on the stored
            // value.
            if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".type").equals(playerInvUtils.getTypeForSorting())) {
                rightType.add(key);
            } else {
                otherType.add(key);
            }
            keyAmount++;
        }
        List<String> list = new ArrayList<>();
        list.addAll(sortListToDeadline(rightType, todo));
        // When Type_Sorting_Without_Other_Entries is true, only entries of the filter type are
        // shown.
        if (!todo.getConfig().getBoolean("Type_Sorting_Without_Other_Entries"))
            list.addAll(sortListToDeadline(otherType, todo));

        return list;
    }

    /**
     * Reorders the given keys by the deadline stored in the data file, parsed with
     * OverallUtils.format, earliest first; keys with the same deadline keep their order. Returns a
     * new list without changing the one passed in.
     */
    private List<String> sortListToDeadline(List<String> list, AwesomeToDos todo) {
        // The two lists grow in step: sortedDeadlines.get(i) is always the deadline of
        // sortedList.get(i), so every insert goes to the same index in both.
        List<String> sortedList = new ArrayList<>();
        List<Date> sortedDeadlines = new ArrayList<>();
        for (String key : list) {
            try {
                Date deadline = OverallUtils.format.parse(todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".deadline"));
                // Insertion sort: start after the last element and step back while the new
                // deadline is strictly earlier. With deadlines at day 5 and day 10 already placed,
                // a day-7 key starts at index 2, moves to 1 because it is before day 10, and stops
                // because it is not before day 5. Equal deadlines stop the walk, which keeps the
                // input order.
                int index = sortedDeadlines.size();
                while (index > 0 && deadline.before(sortedDeadlines.get(index - 1))) {
                    index--;
                }
                sortedList.add(index, key);
                sortedDeadlines.add(index, deadline);
            } catch (ParseException e) {
                e.printStackTrace();
                // A deadline that does not parse sorts after every one that does.
                sortedList.add(key);
                // The Long.MAX_VALUE sentinel is what keeps the unparsed key last, because any key
                // parsed later is before it and is inserted in front of it.
                sortedDeadlines.add(new Date(Long.MAX_VALUE));
            }
        }
        return sortedList;
    }

    /**
     * Buckets the first 45 keys by exact match of their status with the five configured status
     * names, then joins the buckets, each sorted by deadline, from planned to finished or in
     * reverse. A status matching none of the names still counts toward 45 but lands in no bucket,
     * so that entry is not shown in this mode.
     */
    private List<String> statusSorting(AwesomeToDos todo, boolean plannedToFinished) {
        int keyAmount = 0;
        List<String> plannedStatus = new ArrayList<>();
        List<String> openStatus = new ArrayList<>();
        List<String> workInProgressStatus = new ArrayList<>();
        List<String> inCheckStatus = new ArrayList<>();
        List<String> finishedStatus = new ArrayList<>();
        for (String key : todo.getData().getConfigurationSection("MainGUI." + mainPath + ".ToDos").getKeys(false)) {
            if (keyAmount == 45) {
                //Too many to sort
                player.sendMessage(AwesomeToDos.PREFIX + todo.getMessagesConfiguration().getString("Chat.Too_Many_Entries"));
                break;
            }
            // Statuses are compared with the display names from the messages file, so changing
            // those names there changes which stored entries match.
            if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".status").equals(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Future_Name"))) {
                //plannedStatus
                plannedStatus.add(key);
            } else if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".status").equals(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Open_Name"))) {
                //openStatus
                openStatus.add(key);
            } else if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".status").equals(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Work_In_Progress_Name"))) {
                //workInProgressStatus
                workInProgressStatus.add(key);
            } else if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".status").equals(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.In_Check_Name"))) {
                //inCheckStatus
                inCheckStatus.add(key);
            } else if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".status").equals(todo.getMessagesConfiguration().getString("GUIs.Status_GUI.Finished_Name"))) {
                //finishedStatus
                finishedStatus.add(key);
            }
            keyAmount++;
        }
        List<String> list = new ArrayList<>();
        // The flag only reverses the order of the groups; inside each group the earliest deadline
        // still comes first.
        if (plannedToFinished) {
            list.addAll(sortListToDeadline(plannedStatus, todo));
            list.addAll(sortListToDeadline(openStatus, todo));
            list.addAll(sortListToDeadline(workInProgressStatus, todo));
            list.addAll(sortListToDeadline(inCheckStatus, todo));
            list.addAll(sortListToDeadline(finishedStatus, todo));
        } else {
            list.addAll(sortListToDeadline(finishedStatus, todo));
            list.addAll(sortListToDeadline(inCheckStatus, todo));
            list.addAll(sortListToDeadline(workInProgressStatus, todo));
            list.addAll(sortListToDeadline(openStatus, todo));
            list.addAll(sortListToDeadline(plannedStatus, todo));
        }

        return list;
    }

    /**
     * Like statusSorting, but with three buckets for the configured high, medium and low names. An
     * entry whose priority matches none of them is counted toward the 45 but not shown.
     */
    private List<String> prioritySorting(AwesomeToDos todo, boolean highToLow) {
        int keyAmount = 0;
        List<String> highPriority = new ArrayList<>();
        List<String> mediumPriority = new ArrayList<>();
        List<String> lowPriority = new ArrayList<>();
        for (String key : todo.getData().getConfigurationSection("MainGUI." + mainPath + ".ToDos").getKeys(false)) {
            if (keyAmount == 45) {
                player.sendMessage(AwesomeToDos.PREFIX + todo.getMessagesConfiguration().getString("Chat.Too_Many_Entries"));
                break;
            }
            // Priorities are compared with the display names from the messages file, the same
            // texts the sorting lore prints.
            if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".priority").equals(todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.High_Name"))) {
                //highPriority
                highPriority.add(key);
            } else if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".priority").equals(todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Medium_Name"))) {
                //mediumPriority
                mediumPriority.add(key);
            } else if (todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".priority").equals(todo.getMessagesConfiguration().getString("GUIs.Priority_GUI.Low_Name"))) {
                //lowPriority
                lowPriority.add(key);
            }
            keyAmount++;
        }
        List<String> list = new ArrayList<>();
        // The flag only reverses the order of the groups; inside each group the earliest deadline
        // still comes first.
        if (highToLow) {
            list.addAll(sortListToDeadline(highPriority, todo));
            list.addAll(sortListToDeadline(mediumPriority, todo));
            list.addAll(sortListToDeadline(lowPriority, todo));
        } else {
            list.addAll(sortListToDeadline(lowPriority, todo));
            list.addAll(sortListToDeadline(mediumPriority, todo));
            list.addAll(sortListToDeadline(highPriority, todo));
        }

        return list;
    }

    /**
     * Sends at most one deadline message per entry, and only when Deadline_Announcement is true.
     */
    private void deadlineExceeded(AwesomeToDos todo, String key) {
        if (todo.getConfig().getBoolean("Deadline_Announcement")) {
            OverallUtils overallUtils = new OverallUtils();
            // Parsing here uses a format built from Date_Format in the config, not the shared
            // OverallUtils.format that sortListToDeadline uses.
            DateFormat format = new SimpleDateFormat(todo.getConfig().getString("Date_Format"));
            // If parsing fails, the stack trace is printed and deadline keeps the time taken on
            // this line.
            Date deadline = new Date();
            try {
                deadline = format.parse(todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".deadline"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A deadline before now gets the exceeded message and nothing else; the day bounds are
            // not checked.
            if (deadline.before(overallUtils.getNow())) {
                player.sendMessage(AwesomeToDos.PREFIX + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".name") + "'s§r " +
                        todo.getMessagesConfiguration().getString("Chat.Deadline.Exceeded"));
                return;
            }
            // The day list comes from Deadline_Announcements; an empty list means entries with a
            // future deadline get no message.
            List<Integer> days = todo.getConfig().getIntegerList("Deadline_Announcements");
            // The entries of the list are tried in the order they are written, and the first whose
            // addDaysDate bound lies after the deadline is named. With 1, 3, 7 and a deadline
            // between the bounds for 1 and 3, the message says 3. Writing 7 first would name 7 for
            // that same deadline.
            for (int i : days) {
                if (deadline.before(overallUtils.addDaysDate(overallUtils.getNow(), i))) {
                    player.sendMessage(AwesomeToDos.PREFIX + todo.getData().getString("MainGUI." + mainPath + ".ToDos." + key + ".name") + ":§r §c" +
                            i + todo.getMessagesConfiguration().getString("Chat.Deadline.Exceeds_In_Days"));
                    break;
                }
            }
        }
    }
}
