// Stand-in Paper server (stubs/), for running CooldownRemover++ without one.
package stubs.paper;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A hotbar with a held slot, an empty off hand and no armour. */
final class StubInventory implements PlayerInventory {

    private final ItemStack[] hotbar = new ItemStack[9];
    private int heldSlot;

    @Override
    public ItemStack getItemInMainHand() {
        return hotbar[heldSlot] != null ? hotbar[heldSlot] : new ItemStack(Material.AIR);
    }

    @Override public void setItemInMainHand(ItemStack item) { hotbar[heldSlot] = item; }
    @Override public ItemStack getItemInOffHand() { return new ItemStack(Material.AIR); }
    @Override public ItemStack getHelmet() { return null; }
    @Override public ItemStack getChestplate() { return null; }
    @Override public ItemStack getLeggings() { return null; }
    @Override public ItemStack getBoots() { return null; }
    @Override public int getHeldItemSlot() { return heldSlot; }
    @Override public void setHeldItemSlot(int slot) { heldSlot = slot; }
}
