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

    public final boolean suppressPackets;

    public final boolean boostAttackSpeed;

    /** Sword blocking: a right-click with a sword blocks, and item packets show the held sword blocking. */
    public final boolean swordBlocking;

    /** Percent of incoming damage to subtract for active victims (0-100). */
    public final int reductionPercent;

    public final boolean holdBased;

    /** Duration in ticks (at least 1); see {@link #getDurationMillis()}. */
    public final int durationTicks;

    public final boolean cancelInteractions;

    /** Whitelist — if non-empty, only these subjects are allowed. */
    public final Set<String> whitelist;

    /** Blacklist — subjects in this set are excluded unless overridden or whitelisted. */
    public final Set<String> blacklist;

    public final boolean debug;

    Settings(Builder b) {
        this.enabled = b.enabled;
        this.suppressPackets = b.suppressPackets;
        this.boostAttackSpeed = b.boostAttackSpeed;
        this.swordBlocking = b.swordBlocking;
        // Out-of-range values are clamped, not rejected: 150 becomes 100, -5 becomes 0.
        this.reductionPercent = clamp(b.reductionPercent, 0, 100);
        this.holdBased = b.holdBased;
        // Zero or negative durations become 1 tick, so a window never has zero length.
        this.durationTicks = Math.max(1, b.durationTicks);
        this.cancelInteractions = b.cancelInteractions;
        // Copies so later changes to the builder's sets don't reach this instance; the result
        // cannot be modified.
        this.whitelist = Collections.unmodifiableSet(new HashSet<>(b.whitelist));
        this.blacklist = Collections.unmodifiableSet(new HashSet<>(b.blacklist));
        this.debug = b.debug;
    }

    public long getDurationMillis() {
        // 50 ms per server tick; the long literal keeps the product in long. The default 10 ticks
        // gives 500 ms.
        return durationTicks * 50L;
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Defaults apply to any field left unset; a builder can be reused, and each build() yields an
     * independent Settings.
     */
    public static final class Builder {
        boolean enabled = true;
        boolean suppressPackets = true;
        boolean boostAttackSpeed = true;
        boolean swordBlocking = true;
        int reductionPercent = 50;
        boolean holdBased = true;
        int durationTicks = 10;
        boolean cancelInteractions = false;
        Set<String> whitelist = new HashSet<>();
        Set<String> blacklist = new HashSet<>();
        boolean debug = false;

        public Builder setEnabled(boolean v) { this.enabled = v; return this; }
        public Builder setSuppressPackets(boolean v) { this.suppressPackets = v; return this; }
        public Builder setBoostAttackSpeed(boolean v) { this.boostAttackSpeed = v; return this; }
        public Builder setSwordBlocking(boolean v) { this.swordBlocking = v; return this; }
        public Builder setReductionPercent(int v) { this.reductionPercent = v; return this; }
        public Builder setHoldBased(boolean v) { this.holdBased = v; return this; }
        public Builder setDurationTicks(int v) { this.durationTicks = v; return this; }
        public Builder setCancelInteractions(boolean v) { this.cancelInteractions = v; return this; }
        /**
         * Copies the argument so the caller's set can change afterwards; a null set throws
         * NullPointerException.
         */
        public Builder setWhitelist(Set<String> v) { this.whitelist = new HashSet<>(v); return this; }
        public Builder setBlacklist(Set<String> v) { this.blacklist = new HashSet<>(v); return this; }
        public Builder setDebug(boolean v) { this.debug = v; return this; }

        public Settings build() {
            return new Settings(this);
        }
    }
}
