/*
 * Caches player UUIDs by integer entity id in a concurrent map, so callers on several threads can
 * add, drop, look up and wipe entries.
 */
package app.vallaren;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** Thread-safe entityId → player UUID cache. */
public final class EntityUuidMap {

    private final ConcurrentMap<Integer, UUID> entityUuids = new ConcurrentHashMap<>();

    public void put(int entityId, UUID uuid) {
        entityUuids.put(entityId, uuid);
    }

    public void remove(int entityId) {
        entityUuids.remove(entityId);
    }

    public UUID get(int entityId) {
        // Returns null when no UUID is stored for the id.
        return entityUuids.get(entityId);
    }

    public void clear() {
        entityUuids.clear();
    }
}
