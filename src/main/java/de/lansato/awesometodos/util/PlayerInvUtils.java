/*
 * Holds one player's state while they move through the to-do menus and chat prompts, and writes
 * finished categories and to-dos into the plugin's data configuration. Click handling stores the
 * chosen slot, path and inventory name here. setPriority and setStatus then do one of two things:
 * in change mode they overwrite the entry at currentPath, otherwise they fill the request arrays
 * and open the next menu. A new category is written by createNewCategory as soon as its status is
 * picked, while a new to-do goes on to the deadline menu and is later written by createNewToDo.
 * Scheduled tasks take UUIDs back out of the sets after a configured delay.
 */
package de.lansato.awesometodos.util;

import de.lansato.awesometodos.AwesomeToDos;

import java.util.Date;
import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class PlayerInvUtils {

    /**
     * Player whose UUID removeAllSets clears from the sets and whose title it resets.
     */
    private Player owner;
    /**
     * Position of a category among the keys of MainGUI; getPathByRawSlot turns it back into that
     * category's key for createNewToDo and setItemSecondLayer.
     */
    private int rawSlot;
    private int rawSlotSecondLayer; //For ToDos
    private String itemSecondLayer;
    private String inv = "";
    private String currentPath = "";

    //Second Layers
    public HashSet<UUID> chatNewCategoryID = new HashSet<>();
    /**
     * Each set holds player UUIDs for one prompt step; setAndRemoveUUIDSet adds a UUID and drops
     * it again after the cancellation cooldown.
     */
    public HashSet<UUID> chatNewCategoryName = new HashSet<>();
    public HashSet<UUID> chatNewCategoryType = new HashSet<>();
    public HashSet<UUID> chatNewToDoID = new HashSet<>();
    public HashSet<UUID> chatNewToDoName = new HashSet<>();
    public HashSet<UUID> chatNewToDoType = new HashSet<>();
    public HashSet<UUID> chatChangeName = new HashSet<>();
    public HashSet<UUID> chatChangeType = new HashSet<>();
    public HashSet<UUID> chatAddDescription = new HashSet<>();
    public HashSet<UUID> chatAddMember = new HashSet<>();
    /**
     * Filled and emptied only by setAndRemoveDeadlineCooldown; removeAllSets leaves it alone.
     */
    public HashSet<UUID> deadlineAnnouncementsCooldown = new HashSet<>();

    //For Inventory Filtering
    public HashSet<UUID> sortingMember = new HashSet<>();
    public HashSet<UUID> sortingType = new HashSet<>();

    //For changing mechanics
    public HashSet<UUID> backOnEscape = new HashSet<>();

    //Info for the current Request
    private String[] chatRequests = new String[5]; //0 - ID; 1 - Name; 2 - Type; 3 - Priority; 4 - Status;
    /**
     * createNewToDo skips null slots here, but createNewCategory passes every chatRequests slot to
     * the colour translation with no null check, so all five must be set before a category is
     * created.
     */
    private String[] todoRequests = new String[8]; //0 - ID; 1 - Name; 2 - Type; 3 - Priority; 4 - Status; 5 - Deadline; 6 - Description; 7 - position;

    /**
     * When true, a priority or status pick overwrites the existing entry at currentPath instead of
     * building a new one; both setters reset it to false after saving.
     */
    private boolean changeMode;
    private boolean newToDo;

    private String currentView = "";
    private String memberForSorting = "";
    private String typeForSorting = "";
    private int sortingOrder = 0; //cycles through 0 - 7
    private Date deadlineDate = new Date(); //The date this player's deadline menu shows

    public PlayerInvUtils(Player owner){
        this.owner = owner;
    }

    /**
     * Delay is the Cancellation_Cooldown value in server ticks. If the UUID is still in the set
     * when the task runs, the step counts as abandoned: the UUID is removed and the cancellation
     * title is shown. If something removed it earlier, the task does nothing.
     */
    public void setAndRemoveUUIDSet(HashSet set, Player player){
        set.add(player.getUniqueId());
        Bukkit.getScheduler().runTaskLater(AwesomeToDos.getINSTANCE(), new Runnable() {
            @Override
            public void run() {
                if(set.contains(player.getUniqueId())) {
                    set.remove(player.getUniqueId());
                    player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Cancellation_Cooldown_Title"), AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Cancellation_Cooldown"), 10, 30, 10);
                }
            }
        }, AwesomeToDos.getINSTANCE().getConfig().getInt("Cancellation_Cooldown"));
    }

    /**
     * Config value is in minutes, converted to ticks at 20 per second, so 5 becomes 5*20*60 = 6000
     * ticks. The UUID is removed whether or not it is still present.
     */
    public void setAndRemoveDeadlineCooldown(final Player player){
        deadlineAnnouncementsCooldown.add(player.getUniqueId());
        Bukkit.getScheduler().runTaskLater(AwesomeToDos.getINSTANCE(), new Runnable() {
            @Override
            public void run() {
                deadlineAnnouncementsCooldown.remove(player.getUniqueId());
            }
        }, AwesomeToDos.getINSTANCE().getConfig().getInt("Deadline_Announcements_Cooldown") *20L*60L);
    }

    /**
     * The priority argument is a key suffix, and the value stored is the matching text from
     * GUIs.Priority_GUI, not the key itself. The change-mode check reads the object registered for
     * the player through AwesomeToDos.getPlayerInvUtils rather than this instance.
     */
    public void setPriority(String priority, Player player){
        if(AwesomeToDos.getPlayerInvUtils(player).isChangeMode()) {
            AwesomeToDos.getINSTANCE().getData().set(getCurrentPath()+".priority", AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Priority_GUI."+priority));
            AwesomeToDos.getINSTANCE().saveData();
            new OverallUtils().openInv(getInv(), player, 0);
            setChangeMode(false);
        }else{
            if(isNewToDo()) {
                setTodoRequests(3, AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Priority_GUI."+priority));
            }else{
                setChatRequests(3, AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Priority_GUI."+priority));
            }
            // The new-entry flow continues with the status menu, where setStatus takes over.
            new OverallUtils().openInv("StatusInv", player, 5);
        }
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 80, 1);
    }

    /**
     * Works like setPriority, but in the new-entry flow status is the last category field (index
     * 4), so the category is created at once. A new to-do still needs its deadline and goes to the
     * deadline menu instead.
     */
    public void setStatus(String status, Player player){
        if(AwesomeToDos.getPlayerInvUtils(player).isChangeMode()) {
            AwesomeToDos.getINSTANCE().getData().set(getCurrentPath()+".status", AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Status_GUI."+status));
            AwesomeToDos.getINSTANCE().saveData();
            new OverallUtils().openInv(getInv(), player, 0);
            setChangeMode(false);
        }else{
            // The current menu is closed before either the deadline menu or the category write and
            // the Main menu that follow.
            player.closeInventory();
            if(isNewToDo()){
                setTodoRequests(4, AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Status_GUI."+status));
                new OverallUtils().openInv("Deadline", player, 5);
            }else{
                setChatRequests(4, AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("GUIs.Status_GUI."+status));
                createNewCategory(player);
            }
        }
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 80, 1);
    }

    public void createNewCategory(Player player){
        for(int i=0; i<chatRequests.length; i++){
            chatRequests[i]= ChatColor.translateAlternateColorCodes('&', chatRequests[i]);
        }
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        todo.getData().set("MainGUI."+chatRequests[0]+".name", chatRequests[1]);
        todo.getData().set("MainGUI."+chatRequests[0]+".type", chatRequests[2]);
        todo.getData().set("MainGUI."+chatRequests[0]+".priority", chatRequests[3]);
        todo.getData().set("MainGUI."+chatRequests[0]+".status", chatRequests[4]);
        todo.getData().set("MainGUI."+chatRequests[0]+".created_by", player.getName());
        todo.getData().set("MainGUI."+chatRequests[0]+".created_at", new OverallUtils().getTodaysDate());
        todo.getData().set("MainGUI."+chatRequests[0]+".ToDos", "");
        todo.saveData();

        //Give Feedback
        player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Success_Title"), AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Success"), 10, 10, 10);
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1 ,1);

        new OverallUtils().openInv("Main", player, 30);
    }

    public void createNewToDo(Player player){
        for(int i=0; i<todoRequests.length; i++){
            if(todoRequests[i]!=null) {
                todoRequests[i] = ChatColor.translateAlternateColorCodes('&', todoRequests[i]);
            }
        }
        AwesomeToDos todo = AwesomeToDos.getINSTANCE();
        // getPathByRawSlot walks the MainGUI keys again on each of these lines. A slot past the
        // last key yields null, which ends up in the path as the text "null".
        todo.getData().set("MainGUI."+getPathByRawSlot(getRawSlot())+".ToDos."+todoRequests[0]+".name", todoRequests[1]);
        todo.getData().set("MainGUI."+getPathByRawSlot(getRawSlot())+".ToDos."+todoRequests[0]+".type", todoRequests[2]);
        todo.getData().set("MainGUI."+getPathByRawSlot(getRawSlot())+".ToDos."+todoRequests[0]+".priority", todoRequests[3]);
        todo.getData().set("MainGUI."+getPathByRawSlot(getRawSlot())+".ToDos."+todoRequests[0]+".status", todoRequests[4]);
        todo.getData().set("MainGUI."+getPathByRawSlot(getRawSlot())+".ToDos."+todoRequests[0]+".deadline", todoRequests[5]);
        todo.getData().set("MainGUI."+getPathByRawSlot(getRawSlot())+".ToDos."+todoRequests[0]+".Lore", todoRequests[6]);
        todo.getData().set("MainGUI."+getPathByRawSlot(getRawSlot())+".ToDos."+todoRequests[0]+".position", todoRequests[7]);

        todo.getData().set("MainGUI."+getPathByRawSlot(getRawSlot())+".ToDos."+todoRequests[0]+".created_by", player.getName());
        todo.getData().set("MainGUI."+getPathByRawSlot(getRawSlot())+".ToDos."+todoRequests[0]+".created_at", new OverallUtils().getTodaysDate());

        todo.saveData();

        //Give Feedback
        player.sendTitle(todo.getMessagesConfiguration().getString("Chat.New_ToDo.Success_Title"), todo.getMessagesConfiguration().getString("Chat.New_ToDo.Success"), 10, 10, 10);
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1 ,1);

        new OverallUtils().openInv("ToDos", player, 30);
    }

    /**
     * Counts through MainGUI's direct keys in the section's iteration order and returns the
     * slot-th one. It returns null for a slot that is negative or not below the key count, and it
     * needs the MainGUI section to exist.
     */
    public String getPathByRawSlot(int slot){
        int counter=0;
        for(String key : AwesomeToDos.getINSTANCE().getData().getConfigurationSection("MainGUI").getKeys(false)){
            if(counter == slot){
                return key;
            }
            counter++;
        }
        return null;
    }

    /**
     * Same walk as the single-argument form, over the direct keys of any section path.
     */
    public String getPathByRawSlot(String mainPath, int slot){
        int counter=0;
        for(String key : AwesomeToDos.getINSTANCE().getData().getConfigurationSection(mainPath).getKeys(false)){
            if(counter == slot){
                return key;
            }
            counter++;
        }
        return null;
    }

    /**
     * Clears the owner from every prompt set plus sortingType and backOnEscape; sortingMember and
     * deadlineAnnouncementsCooldown are not touched.
     */
    public void removeAllSets(){
        owner.resetTitle();
        chatNewCategoryID.remove(owner.getUniqueId());
        chatNewCategoryName.remove(owner.getUniqueId());
        chatNewCategoryType.remove(owner.getUniqueId());
        chatNewToDoID.remove(owner.getUniqueId());
        chatNewToDoName.remove(owner.getUniqueId());
        chatNewToDoType.remove(owner.getUniqueId());
        chatChangeName.remove(owner.getUniqueId());
        chatChangeType.remove(owner.getUniqueId());
        chatAddDescription.remove(owner.getUniqueId());
        chatAddMember.remove(owner.getUniqueId());
        sortingType.remove(owner.getUniqueId());
        backOnEscape.remove(owner.getUniqueId());
    }

    //Getter & Setter
    public Player getOwner() {
        return owner;
    }

    public int getSortingOrder() {
        return sortingOrder;
    }

    /**
     * Steps through eight orders and wraps from 7 back to 0.
     */
    public void nextSortingOrder() {
        if(sortingOrder == 7){
            sortingOrder=0;
        }else {
            sortingOrder++;
        }
    }

    public String getItemSecondLayer() {
        return itemSecondLayer;
    }

    /**
     * Stores the ID of the first to-do whose name matches the given text, ignoring case. IDs are
     * listed from the category at rawSlot but names are read under mainPath, so both must refer to
     * the same category. With no match the stored ID is the empty string.
     */
    public void setItemSecondLayer(String itemSecondLayer, String mainPath) {
        String ID = "";
        for(String key : AwesomeToDos.getINSTANCE().getData().getConfigurationSection("MainGUI."+getPathByRawSlot(rawSlot)+".ToDos").getKeys(false)){
            if(AwesomeToDos.getINSTANCE().getData().getString("MainGUI."+mainPath+".ToDos." + key + ".name").equalsIgnoreCase(itemSecondLayer)){
                ID = key;
                break;
            }
        }

        this.itemSecondLayer = ID;
    }

    public String getMemberForSorting() {
        return memberForSorting;
    }

    public void setMemberForSorting(String memberForSorting) {
        this.memberForSorting = memberForSorting;
    }

    public String getTypeForSorting() {
        return typeForSorting;
    }

    public void setTypeForSorting(String typeForSorting) {
        this.typeForSorting = typeForSorting;
    }

    public int getRawSlotSecondLayer() {
        return rawSlotSecondLayer;
    }

    public void setRawSlotSecondLayer(int rawSlotSecondLayer) {
        this.rawSlotSecondLayer = rawSlotSecondLayer;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public void setRawSlot(int rawSlot) {
        this.rawSlot = rawSlot;
    }

    public String getInv() {
        return inv;
    }

    public void setInv(String inv) {
        this.inv = inv;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Valid indexes are 0 to 4, as listed at the chatRequests field; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setChatRequests(int index, String chatRequests) {
        this.chatRequests[index] = chatRequests;
    }

    public void setTodoRequests(int index, String todoRequests) {
        this.todoRequests[index] = todoRequests;
    }

    public boolean isChangeMode() {
        return changeMode;
    }

    public void setChangeMode(boolean changeMode) {
        this.changeMode = changeMode;
    }

    public boolean isNewToDo() {
        return newToDo;
    }

    public void setNewToDo(boolean newToDo) {
        this.newToDo = newToDo;
    }

    /**
     * Full key of the entry being edited; change-mode writes add ".priority" or ".status" to it.
     */
    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public String getCurrentView() {
        return currentView;
    }

    public void setCurrentView(String currentView) {
        this.currentView = currentView;
    }

    public Date getDeadlineDate() {
        return deadlineDate;
    }

    /**
     * Keeps the given Date object itself, so later changes made through that reference show up in
     * this player's deadline menu.
     */
    public void setDeadlineDate(Date deadlineDate) {
        this.deadlineDate = deadlineDate;
    }
}
