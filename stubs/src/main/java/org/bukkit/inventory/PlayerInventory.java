// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.inventory;

public interface PlayerInventory {
    ItemStack getItemInMainHand();
    void setItemInMainHand(ItemStack item);
    ItemStack getItemInOffHand();
    ItemStack getHelmet();
    ItemStack getChestplate();
    ItemStack getLeggings();
    ItemStack getBoots();
    int getHeldItemSlot();
    void setHeldItemSlot(int slot);
}
