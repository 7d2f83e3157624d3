/*
 * Maps fixed configuration keys onto Settings builder calls in one pass, with a default supplied
 * for each scalar key. Values are read straight from the given FileConfiguration, and nothing is
 * cached here.
 */
package app.vallaren;

import java.util.HashSet;

import org.bukkit.configuration.file.FileConfiguration;

/** Reads the plugin configuration into a {@link Settings} instance. */
public final class ConfigLoader {

    public static Settings load(FileConfiguration config) {
        // The world lists are copied into new HashSets, so duplicate world names collapse to one.
        // Integers pass through unchecked, so a reduction-percent of 150 reaches the builder as
        // 150.
        return Settings.builder()
                .setEnabled(config.getBoolean("enabled", true))
                .setSuppressPackets(config.getBoolean("cooldown-removal.suppress-packets", true))
                .setBoostAttackSpeed(config.getBoolean("cooldown-removal.boost-attack-speed", true))
                .setSwordBlocking(config.getBoolean("sword-blocking.enabled", true))
                .setReductionPercent(config.getInt("sword-blocking.reduction-percent", 50))
                .setHoldBased(config.getBoolean("sword-blocking.hold-based", true))
                .setDurationTicks(config.getInt("sword-blocking.window-ticks", 10))
                .setCancelInteractions(config.getBoolean("sword-blocking.cancel-interactions", false))
                .setWhitelist(new HashSet<>(config.getStringList("sword-blocking.worlds.enabled")))
                .setBlacklist(new HashSet<>(config.getStringList("sword-blocking.worlds.disabled")))
                .setDebug(config.getBoolean("debug.enabled", false))
                .build();
    }
}
