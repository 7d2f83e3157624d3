/*
 * Rewrites outgoing equipment, slot and inventory packets so that a sword held by a player with an
 * active session is sent as the stack returned by animation.apply. register builds one adapter
 * which, for each packet, checks cancellation, the swordBlocking setting and the global toggle,
 * then dispatches by packet type to one of three enrich methods. Each enrich method asks
 * PlayerRegistry.isActive about the relevant player before touching the packet, and that check can
 * also evict an expired session. Any failure to read or write a packet field is swallowed, and the
 * packet goes out unchanged. register must run before unregister does anything, because unregister
 * relies on the listener field that register sets.
 */
package app.vallaren;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * ProtocolLib outbound listener that replaces a held sword in item packets
 * with its enriched copy for players that have an active session.
 *
 * <p>Handled packets:
 * <ul>
 *   <li>{@code PacketType.Play.Server.ENTITY_EQUIPMENT} — main hand of a tracked entity.</li>
 *   <li>{@code PacketType.Play.Server.SET_SLOT} — the viewer's held hotbar slot.</li>
 *   <li>{@code PacketType.Play.Server.WINDOW_ITEMS} — the viewer's player inventory window.</li>
 * </ul>
 */
public final class SwordPacketEnricher {

    /**
     * Settings and toggle are read from context on every packet, so a Context.applySettings call
     * takes effect from the next packet without registering again.
     */
    final Context context;
    private final Plugin plugin;
    private final EntityUuidMap entities;
    private final BlockingAnimation animation;

    /**
     * This stays null until register runs with a non-null animation, and it returns to null after
     * unregister.
     */
    private PacketAdapter listener;

    public SwordPacketEnricher(Context context,
                               Plugin plugin,
                               EntityUuidMap entities,
                               BlockingAnimation animation) {
        this.context = context;
        this.plugin = plugin;
        this.entities = entities;
        this.animation = animation;
    }

    public void register(ProtocolManager manager) {
        // With no animation, no adapter is added, listener stays null and unregister returns at
        // once.
        if (animation == null) return;
        listener = new PacketAdapter(plugin, ListenerPriority.NORMAL,
                PacketType.Play.Server.ENTITY_EQUIPMENT,
                PacketType.Play.Server.SET_SLOT,
                PacketType.Play.Server.WINDOW_ITEMS) {
            @Override
            public void onPacketSending(PacketEvent event) {
                if (event.isCancelled()) return;
                if (!context.getSettings().swordBlocking) return;
                if (!context.getToggle().isEnabled()) return;
                PacketType type = event.getPacketType();
                if (type == PacketType.Play.Server.ENTITY_EQUIPMENT) {
                    enrichEquipment(event);
                } else if (type == PacketType.Play.Server.SET_SLOT) {
                    enrichSetSlot(event);
                } else if (type == PacketType.Play.Server.WINDOW_ITEMS) {
                    enrichWindowItems(event);
                }
            }
        };
        manager.addPacketListener(listener);
    }

    public void unregister(ProtocolManager manager) {
        if (listener == null) return;
        try {
            manager.removePacketListener(listener);
        } finally {
            // Clearing in finally drops the adapter reference even when removal throws, so a later
            // register starts from a clean state.
            listener = null;
        }
    }

    // ── ENTITY_EQUIPMENT ────────────────────────────────────────────

    void enrichEquipment(PacketEvent event) {
        int entityId;
        try {
            // The first int field is the entity id of the equipped entity.
            entityId = event.getPacket().getIntegers().read(0);
        } catch (Throwable ignored) {
            return;
        }
        // The subject is the equipped entity, not the viewer, so every viewer sees an active
        // player's sword replaced. Entities with no UUID mapping are skipped.
        UUID subject = entities.get(entityId);
        if (subject == null) return;
        if (!context.getPlayers().isActive(subject)) return;
        List<Pair<EnumWrappers.ItemSlot, ItemStack>> pairs;
        try {
            pairs = event.getPacket().getSlotStackPairLists().read(0);
        } catch (Throwable ignored) {
            return;
        }
        if (pairs == null || pairs.isEmpty()) return;

        boolean changed = false;
        // A new list is built, and pairs that are not replaced keep their original objects. For
        // example, [MAINHAND sword, OFFHAND shield] becomes [MAINHAND enriched sword, OFFHAND
        // shield].
        List<Pair<EnumWrappers.ItemSlot, ItemStack>> updated = new ArrayList<>(pairs.size());
        for (Pair<EnumWrappers.ItemSlot, ItemStack> p : pairs) {
            if (p.getFirst() == EnumWrappers.ItemSlot.MAINHAND && WeaponCheck.isSword(p.getSecond())) {
                updated.add(new Pair<>(p.getFirst(), animation.apply(p.getSecond())));
                changed = true;
            } else {
                updated.add(p);
            }
        }
        // The packet is written back only when a main-hand sword was actually replaced.
        if (changed) {
            try {
                event.getPacket().getSlotStackPairLists().write(0, updated);
                context.getHost().getLogger().debug(
                        "Enriched ENTITY_EQUIPMENT for entityId=" + entityId);
            } catch (Throwable t) {
                context.getHost().getLogger().debug(
                        "Failed to rewrite ENTITY_EQUIPMENT: " + t.getMessage());
            }
        }
    }

    // ── SET_SLOT ────────────────────────────────────────────────────

    void enrichSetSlot(PacketEvent event) {
        Player player = event.getPlayer();
        if (player == null) return;
        // The viewer's own session decides this case, because SET_SLOT describes the viewer's own
        // inventory.
        if (!context.getPlayers().isActive(player.getUniqueId())) return;

        int windowId;
        int slot;
        try {
            windowId = event.getPacket().getIntegers().read(0);
            // The slot field index differs between packet layouts: try index 2
            // first, fall back to index 1 on exception.
            try {
                slot = event.getPacket().getIntegers().read(2);
            } catch (Throwable inner) {
                slot = event.getPacket().getIntegers().read(1);
            }
        } catch (Throwable ignored) {
            return;
        }
        // Only the player's own inventory window (id 0)
        if (windowId != 0) return;
        // 36 = first hotbar slot in the player inventory window
        if (slot != 36 + player.getInventory().getHeldItemSlot()) return;

        ItemStack stack;
        try {
            stack = event.getPacket().getItemModifier().read(0);
        } catch (Throwable ignored) {
            return;
        }
        // Stacks that are not swords, including ones WeaponCheck rejects, pass through unchanged.
        if (!WeaponCheck.isSword(stack)) return;
        try {
            event.getPacket().getItemModifier().write(0, animation.apply(stack));
            context.getHost().getLogger().debug(
                    "Enriched SET_SLOT sword for " + player.getName());
        } catch (Throwable t) {
            context.getHost().getLogger().debug("Failed to rewrite SET_SLOT: " + t.getMessage());
        }
    }

    // ── WINDOW_ITEMS ────────────────────────────────────────────────

    void enrichWindowItems(PacketEvent event) {
        Player player = event.getPlayer();
        if (player == null) return;
        if (!context.getPlayers().isActive(player.getUniqueId())) return;

        int windowId;
        try {
            windowId = event.getPacket().getIntegers().read(0);
        } catch (Throwable ignored) {
            return;
        }
        // Only the player's own inventory window (id 0) is handled.
        if (windowId != 0) return;

        List<ItemStack> items;
        try {
            items = event.getPacket().getItemListModifier().read(0);
        } catch (Throwable ignored) {
            return;
        }
        if (items == null || items.isEmpty()) return;

        // As in SET_SLOT, a held slot of 5 maps to list index 41.
        int heldSlot = 36 + player.getInventory().getHeldItemSlot();
        // This guards against lists too short to contain the hotbar; for example, a 40-item list
        // with held slot 5 (index 41) is skipped.
        if (heldSlot >= items.size()) return;
        ItemStack held = items.get(heldSlot);
        if (!WeaponCheck.isSword(held)) return;

        // The replacement goes into a copy of the list, which is written back, so the list read
        // from the packet is never changed in place.
        List<ItemStack> updated = new ArrayList<>(items);
        updated.set(heldSlot, animation.apply(held));
        try {
            event.getPacket().getItemListModifier().write(0, updated);
            context.getHost().getLogger().debug(
                    "Enriched WINDOW_ITEMS sword for " + player.getName() + " slot=" + heldSlot);
        } catch (Throwable t) {
            context.getHost().getLogger().debug("Failed to rewrite WINDOW_ITEMS: " + t.getMessage());
        }
    }
}
