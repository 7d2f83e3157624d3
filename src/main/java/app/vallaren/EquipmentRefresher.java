/*
 * Reacts to each registry state change by scheduling work for that player's entity. The work
 * builds one equipment packet covering the held and worn slots, sends it to each player in the
 * same world who can see the player, and then resyncs the player's own inventory. The
 * ProtocolManager is fetched through a supplier when the refresh runs instead of being stored, so
 * a manager cleared in the meantime makes the refresh a no-op. Failures at each step are logged at
 * debug level and swallowed.
 */
package app.vallaren;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * When a player's tracked state changes, broadcasts an {@code ENTITY_EQUIPMENT} packet with the
 * player's current equipment to observers in the same world, and resyncs the player's own
 * inventory.
 */
public final class EquipmentRefresher implements PlayerRegistry.Listener {

    /** Supplies the current ProtocolManager; may return null. */
    @FunctionalInterface
    public interface ProtocolManagerSupplier {
        /**
         * May return null, and refreshPlayer treats null as a reason to skip the refresh.
         */
        ProtocolManager get();
    }

    private final Context context;
    private final Scheduler scheduler;
    private final ProtocolManagerSupplier managerSupplier;

    public EquipmentRefresher(Context context, ProtocolManagerSupplier managerSupplier) {
        this.context = context;
        // The scheduler is taken once here, so the host must already provide it when this object
        // is built.
        this.scheduler = context.getHost().getScheduler();
        this.managerSupplier = managerSupplier;
    }

    @Override
    public void onChanged(UUID uuid, boolean activeNow) {
        context.getHost().getLogger().debug("refresher: state change for " + uuid
                + " activeNow=" + activeNow);
        // The refresh runs through the entity scheduler rather than inline. activeNow only appears
        // in the log line, because the refresh is the same whichever way the state changed.
        scheduler.runForEntity(uuid, () -> refreshPlayer(uuid));
    }

    private void refreshPlayer(UUID uuid) {
        Player player = Bukkit.getPlayer(uuid);
        // The player may have gone offline between the state change and the scheduled task, and
        // then nothing is sent.
        if (player == null) {
            return;
        }
        ProtocolManager manager = managerSupplier.get();
        if (manager == null) {
            return;
        }
        context.getHost().getLogger().debug("refresher: refreshing " + player.getName());
        sendEquipmentPacket(manager, player);
        // Resync the player's own inventory as well.
        try {
            // This call is wrapped on its own, so a failure here is logged without affecting the
            // packet already broadcast.
            player.updateInventory();
        } catch (Throwable t) {
            context.getHost().getLogger().debug(
                    "updateInventory failed for " + player.getName() + ": " + t.getMessage());
        }
    }

    private void sendEquipmentPacket(ProtocolManager manager, Player player) {
        PacketContainer packet;
        try {
            // One packet is built and reused for every observer. If any step of building it
            // throws, the method returns before anything is sent.
            packet = manager.createPacket(PacketType.Play.Server.ENTITY_EQUIPMENT);
            packet.getIntegers().write(0, player.getEntityId());

            List<Pair<EnumWrappers.ItemSlot, ItemStack>> pairs = new ArrayList<>();
            pairs.add(new Pair<>(EnumWrappers.ItemSlot.MAINHAND,
                    player.getInventory().getItemInMainHand()));
            pairs.add(new Pair<>(EnumWrappers.ItemSlot.OFFHAND,
                    player.getInventory().getItemInOffHand()));
            pairs.add(new Pair<>(EnumWrappers.ItemSlot.HEAD, player.getInventory().getHelmet()));
            pairs.add(new Pair<>(EnumWrappers.ItemSlot.CHEST,
                    player.getInventory().getChestplate()));
            pairs.add(new Pair<>(EnumWrappers.ItemSlot.LEGS, player.getInventory().getLeggings()));
            pairs.add(new Pair<>(EnumWrappers.ItemSlot.FEET, player.getInventory().getBoots()));

            // The list holds six pairs: main hand, off hand and the four armour slots, each taken
            // as the inventory currently reports it.
            packet.getSlotStackPairLists().write(0, pairs);
        } catch (Throwable t) {
            context.getHost().getLogger().debug("Failed to build refresh packet: " + t.getMessage());
            return;
        }
        for (Player observer : Bukkit.getOnlinePlayers()) {
            // Worlds are compared by reference, and observers in any other world are skipped.
            if (observer.getWorld() != player.getWorld()) {
                continue;
            }
            if (!observer.canSee(player)) {
                continue;
            }
            try {
                // A failed send to one observer is logged, and the loop goes on with the remaining
                // observers.
                manager.sendServerPacket(observer, packet);
            } catch (Throwable t) {
                context.getHost().getLogger().debug(
                        "sendServerPacket to " + observer.getName() + " failed: " + t.getMessage());
            }
        }
    }
}
