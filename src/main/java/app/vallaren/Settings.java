package app.vallaren;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Plugin-wide configuration for the vallaren subsystem.
 * All fields have defaults; {@link Builder} lets callers override only the needed ones.
 */
public final class Settings {

    /** Master enable switch, mirrored into the {@link Toggle}. */
    public final boolean enabled;

    public final boolean affectPlayers;

    public final boolean affectMobs;

    /** Rewrite outbound item packets carrying a held sword. */
    public final boolean enrichPackets;

    /** Percent of incoming damage to subtract for active victims (0-100). */
    public final int reductionPercent;

    public final boolean showMessages;

    /** Duration in ticks (at least 1); see {@link #getDurationMillis()}. */
    public final int durationTicks;

    public final boolean logDebug;

    /** Whitelist — if non-empty, only these subjects are allowed. */
    public final Set<String> whitelist;

    /** Blacklist — subjects in this set are excluded unless overridden or whitelisted. */
    public final Set<String> blacklist;

    public final boolean strictMode;

    Settings(Builder b) {
        this.enabled = b.enabled;
        this.affectPlayers = b.affectPlayers;
        this.affectMobs = b.affectMobs;
        this.enrichPackets = b.enrichPackets;
        this.reductionPercent = clamp(b.reductionPercent, 0, 100);
        this.showMessages = b.showMessages;
        this.durationTicks = Math.max(1, b.durationTicks);
        this.logDebug = b.logDebug;
        this.whitelist = Collections.unmodifiableSet(new HashSet<>(b.whitelist));
        this.blacklist = Collections.unmodifiableSet(new HashSet<>(b.blacklist));
        this.strictMode = b.strictMode;
    }

    public long getDurationMillis() {
        return (long) durationTicks * 50L;
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        boolean enabled = true;
        boolean affectPlayers = true;
        boolean affectMobs = true;
        boolean enrichPackets = true;
        int reductionPercent = 50;
        boolean showMessages = true;
        int durationTicks = 10;
        boolean logDebug = false;
        Set<String> whitelist = new HashSet<>();
        Set<String> blacklist = new HashSet<>();
        boolean strictMode = false;

        public Builder setEnabled(boolean v) { this.enabled = v; return this; }
        public Builder setAffectPlayers(boolean v) { this.affectPlayers = v; return this; }
        public Builder setAffectMobs(boolean v) { this.affectMobs = v; return this; }
        public Builder setEnrichPackets(boolean v) { this.enrichPackets = v; return this; }
        public Builder setReductionPercent(int v) { this.reductionPercent = v; return this; }
        public Builder setShowMessages(boolean v) { this.showMessages = v; return this; }
        public Builder setDurationTicks(int v) { this.durationTicks = v; return this; }
        public Builder setLogDebug(boolean v) { this.logDebug = v; return this; }
        public Builder setWhitelist(Set<String> v) { this.whitelist = new HashSet<>(v); return this; }
        public Builder setBlacklist(Set<String> v) { this.blacklist = new HashSet<>(v); return this; }
        public Builder setStrictMode(boolean v) { this.strictMode = v; return this; }

        public Settings build() {
            return new Settings(this);
        }
    }
}
