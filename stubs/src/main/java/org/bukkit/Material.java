// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit;

public enum Material {
    AIR,
    STICK,
    WOODEN_SWORD,
    STONE_SWORD,
    IRON_SWORD,
    GOLDEN_SWORD,
    DIAMOND_SWORD,
    NETHERITE_SWORD
}
