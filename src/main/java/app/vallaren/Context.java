package app.vallaren;

import java.util.UUID;

/**
 * Aggregated context for the vallaren subsystem.
 *
 * <p>Composes the four focused collaborators — {@link Host}, {@link PlayerRegistry},
 * {@link Toggle}, {@link Settings} — so callers depend on one object instead of
 * carrying four around.
 */
public final class Context {

    private final Host host;
    private final PlayerRegistry players = new PlayerRegistry();
    private final Toggle toggle = new Toggle();
    private volatile Settings settings;

    public Context(Host host, Settings settings) {
        this.host = host;
        this.settings = settings;
        this.toggle.setEnabled(settings.enabled);
    }

    public Host getHost() { return host; }
    public PlayerRegistry getPlayers() { return players; }
    public Toggle getToggle() { return toggle; }
    public Settings getSettings() { return settings; }

    /** Replace the settings snapshot and reset per-subject overrides. */
    public void applySettings(Settings newSettings) {
        this.settings = newSettings;
        this.toggle.setEnabled(newSettings.enabled);
        this.toggle.clearOverrides();
    }

    /**
     * Compute the incoming damage after applying reduction for an active victim.
     * Returns the original amount unchanged when the victim is not active.
     */
    public double reduceDamage(UUID victim, double original) {
        if (!players.isActive(victim)) return original;
        double factor = 1.0 - (settings.reductionPercent / 100.0);
        return original * factor;
    }

    /** Whether the given subject is allowed by the toggle and current settings. */
    public boolean isAllowed(String subject) {
        return toggle.isAllowed(subject, settings);
    }

    /** Release all player sessions. */
    public void clearPlayers() {
        players.clear();
    }
}
