package app.vallaren;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Master kill-switch and configurable toggle for the vallaren subsystem.
 *
 * <p>Provides a global on/off flag plus per-subject overrides and whitelist/blacklist
 * evaluation. Together with {@link Settings} this answers "should vallaren run for
 * this subject" questions.
 */
public final class Toggle {

    private final AtomicBoolean enabled = new AtomicBoolean(true);
    private final ConcurrentMap<String, Boolean> overrides = new ConcurrentHashMap<>();

    public boolean isEnabled() {
        return enabled.get();
    }

    public void setEnabled(boolean newValue) {
        enabled.set(newValue);
    }

    /** Atomically flip the toggle; returns the new value. */
    public boolean toggle() {
        for (;;) {
            boolean current = enabled.get();
            if (enabled.compareAndSet(current, !current)) return !current;
        }
    }

    /** Override the toggle for a specific subject. */
    public void setOverride(String subject, boolean value) {
        overrides.put(subject, value);
    }

    /** Remove all per-subject overrides. */
    public void clearOverrides() {
        this.overrides.clear();
    }

    public Map<String, Boolean> getOverrides() {
        return new HashMap<>(overrides);
    }

    /**
     * Should {@code subject} be allowed?
     *
     * <p>Evaluation:
     * <ol>
     *   <li>If the toggle or {@code settings.enabled} is off, or subject is null → false.</li>
     *   <li>If a per-subject override exists → that value.</li>
     *   <li>If the whitelist is non-empty → allowed only when subject is in whitelist.</li>
     *   <li>If subject in blacklist → false.</li>
     *   <li>Otherwise → true.</li>
     * </ol>
     */
    public boolean isAllowed(String subject, Settings settings) {
        if (!enabled.get() || !settings.enabled) return false;
        if (subject == null) return false;

        Boolean override = overrides.get(subject);
        if (override != null) return override;

        if (!settings.whitelist.isEmpty()) {
            return settings.whitelist.contains(subject);
        }
        if (settings.blacklist.contains(subject)) return false;
        return true;
    }
}
