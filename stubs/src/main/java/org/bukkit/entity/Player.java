// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {
    PlayerInventory getInventory();
    AttributeInstance getAttribute(Attribute attribute);
    boolean canSee(Player player);
    void updateInventory();
}
