// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import java.util.UUID;

import org.bukkit.World;

public interface Entity {
    UUID getUniqueId();
    int getEntityId();
    World getWorld();
    /** Folia's per-entity scheduler. */
    EntityScheduler getScheduler();
}
