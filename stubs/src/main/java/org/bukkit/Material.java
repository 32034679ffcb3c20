// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit;

/**
 * The materials that AwesomeToDos' config.yml and example-data.yml name, and a few dozen common
 * blocks and items, so that typed names such as "stone" or "diamond_sword" resolve and made-up
 * ones don't.
 */
public enum Material {
    AIR, STONE, GRANITE, DIRT, GRASS_BLOCK, COBBLESTONE, SAND, GRAVEL, CLAY, GLASS, BRICKS, OBSIDIAN,
    OAK_LOG, OAK_PLANKS, OAK_SAPLING, OAK_SIGN, SPRUCE_LOG, BIRCH_LOG, TNT, BOOKSHELF,
    COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, REDSTONE, LAPIS_LAZULI, QUARTZ, NETHERITE_INGOT,
    COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE,
    WOODEN_PICKAXE, STONE_PICKAXE, IRON_PICKAXE, DIAMOND_PICKAXE, IRON_AXE, DIAMOND_AXE,
    IRON_SHOVEL, IRON_HOE, IRON_SWORD, DIAMOND_SWORD, BOW, ARROW, SHIELD, IRON_CHESTPLATE,
    WHEAT, WHEAT_SEEDS, BREAD, APPLE, CARROT, POTATO, COOKED_BEEF, CAKE,
    BOOK, WRITABLE_BOOK, PAPER, MAP, COMPASS, CLOCK, NAME_TAG, ITEM_FRAME, PLAYER_HEAD,
    CHEST, BARREL, CRAFTING_TABLE, FURNACE, ANVIL, TORCH, LANTERN, HOPPER, BEACON, BEDROCK,
    ENDER_PEARL, NETHER_STAR, BLAZE_POWDER, BARRIER, STRUCTURE_VOID, EXPERIENCE_BOTTLE,
    LIME_DYE, RED_DYE, GRAY_DYE,
    WHITE_WOOL, RED_WOOL, ORANGE_WOOL, YELLOW_WOOL, LIME_WOOL, LIGHT_BLUE_WOOL,
    WHITE_CONCRETE, RED_CONCRETE, ORANGE_CONCRETE, YELLOW_CONCRETE, LIME_CONCRETE, GREEN_CONCRETE,
    LIGHT_BLUE_CONCRETE,
    LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE;

    /** The material of exactly that name, or null. */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
