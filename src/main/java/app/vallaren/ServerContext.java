/*
 * Adapts a plugin to the Host interface, building its logger and task scheduler once in the
 * constructor and fixing the platform name at that point.
 */
package app.vallaren;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Host implementation backed by a Bukkit-family plugin. */
public final class ServerContext implements Host {

    private final PluginLogger logger;
    private final TaskScheduler scheduler;
    /**
     * Field initializers run before the constructor body, so folia is already set when
     * TaskScheduler and detectPlatform read it.
     */
    private final boolean folia = FoliaDetector.isFolia();
    private final String platformName;

    public ServerContext(Plugin plugin) {
        this.logger = new PluginLogger(plugin.getLogger());
        this.scheduler = new TaskScheduler(plugin, this.folia);
        this.platformName = detectPlatform();
    }

    public PluginLogger getPluginLogger() {
        return logger;
    }

    @Override
    public Log getLogger() {
        return logger;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public String getPlatformName() {
        return platformName;
    }

    @Override
    public boolean isFolia() {
        return folia;
    }

    private String detectPlatform() {
        if (folia) {
            return "Folia";
        }
        // Folia takes precedence over the reported server name, and a null name falls back to
        // "Bukkit".
        String name = Bukkit.getName();
        if (name == null) {
            return "Bukkit";
        }
        return name;
    }
}
