/*
 * On join, maps the player's entity id to its UUID in the shared tracker and hands the
 * attack-speed boost to the host scheduler, keyed by the player's UUID. On quit, it drops the
 * tracker entry, releases the player from the runtime's player registry and resets attack speed
 * straight away. The tracker is keyed by entity id, while the registry and scheduler are keyed by
 * UUID.
 */
package com.welrirex.crpp.bukkit.listener;

import com.welrirex.crpp.bukkit.CrppBukkitPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import app.vallaren.Context;
import app.vallaren.EntityUuidMap;

/** Tracks joining players and boosts their attack speed; undoes both when they quit. */
public final class PlayerLifecycleListener implements Listener {

    private final Context runtime;
    private final EntityUuidMap playerTracker;

    public PlayerLifecycleListener(Context runtime, CrppBukkitPlugin plugin, EntityUuidMap playerTracker) {
        this.runtime = runtime;
        this.playerTracker = playerTracker;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        playerTracker.put(player.getEntityId(), player.getUniqueId());
        // The boost is queued rather than applied inside the join event, so it lands on a later
        // scheduler run, not before the join handlers finish.
        runtime.getHost().getScheduler().runForEntity(player.getUniqueId(), () ->
                CrppBukkitPlugin.applyAttackSpeedBoost(player, runtime.getSettings()));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        playerTracker.remove(player.getEntityId());
        runtime.getPlayers().release(player.getUniqueId());
        CrppBukkitPlugin.resetAttackSpeed(player);
    }
}
