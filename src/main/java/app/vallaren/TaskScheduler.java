/*
 * Runs plugin tasks on the Bukkit main scheduler, or on Folia's global region and per-player
 * schedulers when the constructor's folia flag is true. The entity methods first look up the
 * online player by UUID and drop the task without any notice if no player is found.
 */
package app.vallaren;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Live Scheduler implementation. Routes through Folia region schedulers when running on Folia. */
public final class TaskScheduler implements Scheduler {

    private final Plugin plugin;
    private final boolean folia;

    public TaskScheduler(Plugin plugin, boolean folia) {
        this.plugin = plugin;
        this.folia = folia;
    }

    @Override
    public void runGlobal(Runnable runnable) {
        if (folia) {
            Bukkit.getGlobalRegionScheduler().run(plugin, task -> runnable.run());
        } else {
            Bukkit.getScheduler().runTask(plugin, runnable);
        }
    }

    @Override
    public void runForEntity(UUID uuid, Runnable runnable) {
        Player player = Bukkit.getPlayer(uuid);
        if (player == null) {
            return;
        }
        if (folia) {
            // The null retired callback means nothing is run in its place if the player is removed
            // before the task executes.
            player.getScheduler().run(plugin, task -> runnable.run(), null);
        } else {
            // Off Folia the player lookup acts only as a presence check, and the task goes to the
            // main thread just as in runGlobal.
            Bukkit.getScheduler().runTask(plugin, runnable);
        }
    }

    @Override
    public void runForEntityLater(UUID uuid, long delay, Runnable runnable) {
        Player player = Bukkit.getPlayer(uuid);
        if (player == null) {
            return;
        }
        // Delays below one tick are raised to 1, so a delay of 0 or -5 runs after 1 tick.
        long safeDelay = Math.max(1, delay);
        if (folia) {
            player.getScheduler().runDelayed(plugin, task -> runnable.run(), null, safeDelay);
        } else {
            Bukkit.getScheduler().runTaskLater(plugin, runnable, safeDelay);
        }
    }
}
