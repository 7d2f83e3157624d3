// Stand-in Paper server (stubs/), for running CooldownRemover++ without one.
package stubs.paper;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.World;
import org.bukkit.entity.Entity;

/** A non-living entity, such as primed TNT. */
public class StubEntity implements Entity {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final UUID uniqueId = UUID.randomUUID();
    private final int entityId = NEXT_ID.getAndIncrement();
    private final String name;
    private final World world;

    public StubEntity(String name, World world) {
        this.name = name;
        this.world = world;
    }

    public String getName() { return name; }
    @Override public UUID getUniqueId() { return uniqueId; }
    @Override public int getEntityId() { return entityId; }
    @Override public World getWorld() { return world; }

    @Override
    public EntityScheduler getScheduler() {
        // Throws, whereas Paper itself gives each entity a working entity scheduler.
        throw new UnsupportedOperationException("Folia only");
    }
}
