/*
 * Starts and stops the packet-level features together. enable checks for ProtocolLib, obtains the
 * manager and registers the cooldown suppressor. It then registers the sword packet hook only when
 * an animation applier exists, and adds the equipment refresher to the player registry. disable
 * removes the refresher first, then the two packet listeners, and clears every reference so a
 * later enable starts from scratch.
 */
package app.vallaren;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Owns the {@link ProtocolManager} reference and registers the packet listeners and the
 * equipment refresher.
 */
public final class ProtocolHook {

    private final Context context;
    private final Plugin plugin;
    private final EntityUuidMap cache;

    private ProtocolManager protocolManager;
    private SetCooldownSuppressor suppressor;
    private SwordPacketEnricher blockingHook;
    private EquipmentRefresher refresher;
    private BlockingAnimation animation;

    public ProtocolHook(Context context, Plugin plugin, EntityUuidMap cache) {
        this.context = context;
        this.plugin = plugin;
        this.cache = cache;
    }

    public boolean enable() {
        // The plugin manager is checked first, so ProtocolLib classes are only touched when that
        // plugin is loaded.
        if (Bukkit.getPluginManager().getPlugin("ProtocolLib") == null) {
            context.getHost().getLogger().warn(
                    "ProtocolLib not found; packet-based features are disabled.");
            return false;
        }
        try {
            protocolManager = ProtocolLibrary.getProtocolManager();
        } catch (Throwable t) {
            context.getHost().getLogger().warn(
                    "ProtocolLib present but ProtocolManager unavailable: " + t.getMessage());
            // Kept null so that disable skips listener removal after this early exit.
            protocolManager = null;
            return false;
        }
        suppressor = new SetCooldownSuppressor(context, plugin);
        suppressor.register(protocolManager);

        animation = BlockingAnimationFactory.createAnimation(context.getHost().getLogger());
        if (animation != null) {
            blockingHook = new SwordPacketEnricher(context, plugin, cache, animation);
            blockingHook.register(protocolManager);
        }

        // The refresher reads protocolManager through this lambda each time it runs. After disable
        // nulls the field, a refresh still queued finds null and does nothing.
        refresher = new EquipmentRefresher(context, () -> protocolManager);
        context.getPlayers().addListener(refresher);

        String desc = animation != null
                ? animation.describe()
                : "disabled (no applier available)";
        context.getHost().getLogger().info(
                "ProtocolLib hook registered (cooldown suppression active; blocking animation: "
                        + desc + ")");
        return true;
    }

    public void disable() {
        if (refresher != null) {
            context.getPlayers().removeListener(refresher);
            refresher = null;
        }
        // Listeners are only removed when a manager was obtained, but the references below are
        // cleared in every case.
        if (protocolManager != null) {
            if (blockingHook != null) {
                blockingHook.unregister(protocolManager);
            }
            if (suppressor != null) {
                suppressor.unregister(protocolManager);
            }
        }
        blockingHook = null;
        suppressor = null;
        animation = null;
        protocolManager = null;
    }
}
