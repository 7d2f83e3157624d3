// Stand-in Paper server (stubs/), for running CooldownRemover++ without one.
package stubs.paper;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.yaml.snakeyaml.Yaml;

/**
 * The plain part of a Paper server: worlds, online players, plug-ins with their listeners and
 * commands, plugin messages and a scheduler that runs when {@link StubScheduler#tick()} is called.
 */
public final class StubServer implements Server {

    public final StubScheduler scheduler = new StubScheduler();
    public final StubPluginManager pluginManager = new StubPluginManager(scheduler);
    public final StubConsole console = new StubConsole();
    private final Messenger messenger = new StubMessenger();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, StubPlayer> players = new LinkedHashMap<>();
    public final File pluginsFolder;

    public StubServer(File folder) {
        pluginsFolder = new File(folder, "plugins");
        world("world");
        Bukkit.setServer(this);
    }

    public World world(String name) {
        return worlds.computeIfAbsent(name, key -> () -> key);
    }

    /** As Paper's loader does: loads the main class that plugin.yml names, sets it up and enables it. */
    public JavaPlugin load(ClassLoader loader, InputStream pluginYml) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(pluginYml);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, pluginsFolder, description);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public StubPlayer join(String name, String world) {
        StubPlayer player = new StubPlayer(name, world(world));
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(StubPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    public StubPlayer player(String name) {
        return players.values().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    /**
     * Only the bare name declared in plugin.yml is matched, and the first plug-in declaring it
     * wins; Paper also resolves aliases and the plugin:name form.
     */
    private PluginCommand command(String label) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (plugin instanceof JavaPlugin javaPlugin && javaPlugin.getCommand(label) != null) {
                return javaPlugin.getCommand(label);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = command(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for a partly typed command line; a trailing space starts a new argument. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = command(words[0]);
        return command == null ? List.of()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override public String getName() { return "Paper"; }
    @Override public Collection<StubPlayer> getOnlinePlayers() { return List.copyOf(players.values()); }
    @Override public StubPlayer getPlayer(UUID id) { return players.get(id); }
    @Override public List<World> getWorlds() { return List.copyOf(worlds.values()); }
    @Override public StubPluginManager getPluginManager() { return pluginManager; }
    @Override public StubScheduler getScheduler() { return scheduler; }
    @Override public Messenger getMessenger() { return messenger; }
    @Override public StubConsole getConsoleSender() { return console; }

    @Override
    public GlobalRegionScheduler getGlobalRegionScheduler() {
        // Throws, whereas Paper itself provides a working global region scheduler, not only Folia.
        throw new UnsupportedOperationException("Folia only");
    }
}
