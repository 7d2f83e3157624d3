package app.vallaren;

import java.util.HashSet;

import org.bukkit.configuration.file.FileConfiguration;

/** Reads the plugin configuration into a {@link Settings} instance. */
public final class ConfigLoader {

    public static Settings load(FileConfiguration config) {
        return Settings.builder()
                .enabled(config.getBoolean("enabled", true))
                .suppressPackets(config.getBoolean("cooldown-removal.suppress-packets", true))
                .boostAttackSpeed(config.getBoolean("cooldown-removal.boost-attack-speed", true))
                .swordBlockingEnabled(config.getBoolean("sword-blocking.enabled", true))
                .reductionPercent(config.getInt("sword-blocking.reduction-percent", 50))
                .holdBased(config.getBoolean("sword-blocking.hold-based", true))
                .windowTicks(config.getInt("sword-blocking.window-ticks", 10))
                .cancelInteractions(config.getBoolean("sword-blocking.cancel-interactions", false))
                .enabledWorlds(new HashSet<>(config.getStringList("sword-blocking.worlds.enabled")))
                .disabledWorlds(new HashSet<>(config.getStringList("sword-blocking.worlds.disabled")))
                .debug(config.getBoolean("debug.enabled", false))
                .build();
    }
}
