// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /**
     * What the server's plug-in loader does before enabling: hands in the server and the
     * plug-in's plugin.yml, whose name and commands the plug-in takes.
     */
    public final void init(Server server, File pluginsFolder, Map<String, Object> description) {
        this.server = server;
        this.name = (String) description.get("name");
        this.dataFolder = new File(pluginsFolder, name);
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(command -> commands.put((String) command, new PluginCommand()));
        }
        // Records go straight to standard output as "[name] LEVEL: message", not through the
        // server's logging as with Paper.
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) {
                System.out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    @Override public void onEnable() { }
    @Override public void onDisable() { }

    @Override public String getName() { return name; }
    @Override public Logger getLogger() { return logger; }
    public final Server getServer() { return server; }
    public PluginCommand getCommand(String command) { return commands.get(command); }

    /** Copies the config.yml bundled with the plug-in into its data folder, unless one is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(bundled, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // A missing or unreadable config.yml throws here and no bundled defaults are attached,
        // whereas Paper logs the error, keeps an empty configuration and uses the bundled
        // config.yml for absent keys.
        try (Reader reader = Files.newBufferedReader(new File(dataFolder, "config.yml").toPath())) {
            config = new FileConfiguration(new Yaml().load(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
