/*
 * Lowers the damage a player takes from another entity, but only when the player's world is
 * allowed by the runtime, the player is active in its player registry, the event passes the
 * living-attacker check, and the main-hand item passes the sword check.
 */
package com.welrirex.crpp.bukkit.listener;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

import app.vallaren.AttackerCheck;
import app.vallaren.Context;
import app.vallaren.WeaponCheck;

public final class DamageListener implements Listener {

    private final Context runtime;

    public DamageListener(Context runtime) {
        this.runtime = runtime;
    }

    /**
     * HIGHEST priority runs this after lower-priority listeners, and ignoreCancelled skips
     * cancelled events, so the reduction applies to the damage those listeners left.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        Entity target = event.getEntity();
        if (!(target instanceof Player player)) return;
        if (!runtime.isAllowed(player.getWorld().getName())) return;
        if (!runtime.getPlayers().isActive(player.getUniqueId())) return;
        if (!AttackerCheck.isLivingAttacker(event)) return;

        ItemStack mainHand = player.getInventory().getItemInMainHand();
        if (!WeaponCheck.isSword(mainHand)) return;

        event.setDamage(runtime.reduceDamage(player.getUniqueId(), event.getDamage()));
    }
}
