/*
 * Installs one HIGH-priority ProtocolLib listener for outgoing SET_COOLDOWN packets and can remove
 * it again. Settings, the toggle and the world rule are read through the context on each send, not
 * captured at registration. A packet is cancelled only when every check passes.
 */
package app.vallaren;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Cancels outbound {@code SET_COOLDOWN} packets while packet suppression is configured, the
 * global toggle is on and the receiving player's world is allowed.
 */
public final class SetCooldownSuppressor {

    final Context context;
    private final Plugin plugin;
    private PacketAdapter listener;

    public SetCooldownSuppressor(Context context, Plugin plugin) {
        this.context = context;
        this.plugin = plugin;
    }

    public void register(ProtocolManager manager) {
        listener = new PacketAdapter(
                plugin,
                ListenerPriority.HIGH,
                PacketType.Play.Server.SET_COOLDOWN) {
            @Override
            public void onPacketSending(PacketEvent event) {
                // A packet already cancelled by another listener is left alone and is not logged.
                if (event.isCancelled()) {
                    return;
                }
                if (!context.getSettings().suppressPackets) {
                    return;
                }
                if (!context.getToggle().isEnabled()) {
                    return;
                }
                Player target = event.getPlayer();
                // With no target player, the world check is skipped and the packet is still
                // cancelled.
                if (target != null && !context.isAllowed(target.getWorld().getName())) {
                    return;
                }
                event.setCancelled(true);
                context.getHost().getLogger().debug(
                        "Suppressed SET_COOLDOWN for " + (target != null ? target.getName() : "?"));
            }
        };
        manager.addPacketListener(listener);
    }

    public void unregister(ProtocolManager manager) {
        if (listener == null) {
            return;
        }
        // The finally clears the field even if removal throws, so a second unregister returns
        // early.
        try {
            manager.removePacketListener(listener);
        } finally {
            listener = null;
        }
    }
}
