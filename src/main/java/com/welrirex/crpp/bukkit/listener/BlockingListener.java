/*
 * Turns a player's clicks and slot changes into changes to the player registry held by the shared
 * Context. A qualifying right click starts either a hold, kept until released, or a timed window
 * whose length comes from the settings; left clicks and slot changes release.
 */
package com.welrirex.crpp.bukkit.listener;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;

import app.vallaren.Context;
import app.vallaren.Settings;
import app.vallaren.WeaponCheck;

/**
 * Starts a blocking session when a player right-clicks with a sword, and ends it when the
 * player left-clicks or changes the held slot.
 */
public final class BlockingListener implements Listener {

    private final Context runtime;

    public BlockingListener(Context runtime) {
        this.runtime = runtime;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        Action action = event.getAction();
        // Release comes before any setting, world or item check, so a left click ends a session
        // even when blocking is off or the world is not allowed.
        if (action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK) {
            runtime.getPlayers().release(uuid);
            return;
        }
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) return;

        Settings s = runtime.getSettings();
        if (!s.swordBlocking) return;
        if (!runtime.isAllowed(player.getWorld().getName())) return;
        if (!WeaponCheck.isSword(player.getInventory().getItemInMainHand())) return;

        if (s.holdBased) {
            runtime.getPlayers().hold(uuid);
        } else {
            runtime.getPlayers().grantWindow(uuid, s.getDurationMillis());
        }
        // Cancelling only after a session starts leaves every other right click untouched.
        if (s.cancelInteractions) event.setCancelled(true);
    }

    @EventHandler
    public void onHeldSlotChange(PlayerItemHeldEvent event) {
        runtime.getPlayers().release(event.getPlayer().getUniqueId());
    }
}
