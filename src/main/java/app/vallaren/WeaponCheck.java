package app.vallaren;

import org.bukkit.inventory.ItemStack;

/** Determines whether an item stack is a sword. */
public final class WeaponCheck {

    public static boolean isSword(ItemStack stack) {
        return stack != null && stack.getType().name().endsWith("_SWORD");
    }
}
