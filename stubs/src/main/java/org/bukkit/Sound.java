// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit;

/** The sounds that AwesomeToDos plays. */
public enum Sound {
    BLOCK_NOTE_BLOCK_BELL,
    ENTITY_ENDERMAN_TELEPORT,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_PLAYER_LEVELUP,
    ITEM_BOOK_PAGE_TURN,
    ITEM_BOOK_PUT
}
