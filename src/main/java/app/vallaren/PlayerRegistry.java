package app.vallaren;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of players that currently have an active session.
 *
 * <p>Supports two activation styles:
 * <ul>
 *   <li>{@link #hold(UUID)} — stays active until explicitly released</li>
 *   <li>{@link #grantWindow(UUID, long)} — stays active for a fixed number of
 *       milliseconds and self-expires</li>
 * </ul>
 */
public final class PlayerRegistry {

    /** Callback invoked when a player's active state changes. */
    public interface Listener {
        void onChanged(UUID uuid, boolean active);
    }

    /**
     * One session per player; put replaces any earlier session, whatever its mode.
     */
    private final ConcurrentMap<UUID, Session> sessions = new ConcurrentHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener l) { listeners.add(l); }
    public void removeListener(Listener l) { listeners.remove(l); }

    /** Activate until {@link #release(UUID)} is called. */
    public void hold(UUID uuid) {
        Session prev = sessions.put(uuid, new Session(uuid, System.currentTimeMillis(),
                HoldMode.HOLD, Long.MAX_VALUE));
        // Listeners hear only the inactive-to-active transition; replacing an existing session,
        // e.g. a window with a hold, fires nothing.
        if (prev == null) notifyListeners(uuid, true);
    }

    /** Activate for a fixed window (milliseconds). Self-expires. */
    public void grantWindow(UUID uuid, long durationMillis) {
        long now = System.currentTimeMillis();
        Session prev = sessions.put(uuid, new Session(uuid, now, HoldMode.WINDOW,
                now + durationMillis));
        if (prev == null) notifyListeners(uuid, true);
    }

    /** Release the session. Returns true if a session was removed. */
    public boolean release(UUID uuid) {
        Session removed = sessions.remove(uuid);
        if (removed != null) {
            notifyListeners(uuid, false);
            return true;
        }
        return false;
    }

    /**
     * Is the player currently in a session?
     * Also evaluates expiration lazily.
     */
    public boolean isActive(UUID uuid) {
        Session s = sessions.get(uuid);
        if (s == null) return false;
        if (s.isExpired(System.currentTimeMillis())) {
            // self-evict
            if (sessions.remove(uuid, s)) {
                notifyListeners(uuid, false);
            }
            return false;
        }
        return true;
    }

    /** Drop all sessions. */
    public void clear() {
        Set<UUID> keys = new HashSet<>(sessions.keySet());
        sessions.clear();
        for (UUID k : keys) notifyListeners(k, false);
    }

    /**
     * Counts expired sessions not yet evicted, since expiry is only checked in isActive.
     */
    public int size() { return sessions.size(); }

    private void notifyListeners(UUID uuid, boolean active) {
        for (Listener l : listeners) {
            // A throwing listener is ignored so the rest are still notified.
            try { l.onChanged(uuid, active); } catch (Throwable ignored) {}
        }
    }
}
