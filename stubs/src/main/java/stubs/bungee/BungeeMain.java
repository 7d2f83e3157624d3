// Stand-in BungeeCord proxy (stubs/), for running CooldownRemover++ without one.
package stubs.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * A BungeeCord proxy with no network. Arguments: the plug-in jar, then the backends as
 * NAME=PLAYERS. BungeeCord's own PluginManager loads the jar; each line on standard input is a
 * console command, or {@code client BACKEND CHANNEL PAYLOAD} for a plugin message that a player on
 * that backend sends. Run it with {@code java -cp}, not inside Maven: BungeeCord's plugin class
 * loader has the system class loader as its parent.
 */
public final class BungeeMain extends ProxyServer {

    private final Logger logger = Logger.getLogger("BungeeCord");
    private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final CommandSender console = new Console();
    private final File pluginsFolder;

    private BungeeMain(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        Path plugins = Files.createDirectories(Path.of("target", "bungee-proxy", "plugins"));
        Path jar = Path.of(args[0]);
        Files.copy(jar, plugins.resolve(jar.getFileName()), StandardCopyOption.REPLACE_EXISTING);

        BungeeMain proxy = new BungeeMain(plugins.toFile());
        ProxyServer.setInstance(proxy);
        for (int i = 1; i < args.length; i++) {
            String[] backend = args[i].split("=");
            proxy.servers.put(backend[0], new Backend(backend[0], Integer.parseInt(backend[1])));
        }
        proxy.pluginManager.detectPlugins(proxy.pluginsFolder);
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.startsWith("client ")) {
                String[] words = line.split(" ", 4);
                proxy.fromClient(proxy.servers.get(words[1]), words[2], words[3]);
            } else if (!line.isBlank() && !proxy.pluginManager.dispatchCommand(proxy.console, line.trim())) {
                proxy.console.sendMessage("Unknown command: " + line.trim());
            }
        }
    }

    /** As BungeeCord does with a client's plugin message: the plug-ins see it first and may cancel it. */
    private void fromClient(ServerInfo backend, String channel, String payload) {
        // The sender is the backend's first player, which answers only getName, and the receiver
        // answers only getInfo. In BungeeCord both are real connection objects. A backend with no
        // players throws NoSuchElementException here.
        PluginMessageEvent event = new PluginMessageEvent(backend.getPlayers().iterator().next(),
                partial(Server.class, "getInfo", backend), channel, payload.getBytes(StandardCharsets.UTF_8));
        if (!pluginManager.callEvent(event).isCancelled()) {
            backend.sendData(channel, event.getData());
        }
    }

    /** An instance of the interface whose named method answers the value; its other methods are not supported. */
    private static <T> T partial(Class<T> type, String methodName, Object value) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            if (method.getName().equals(methodName)) {
                return value;
            }
            throw new UnsupportedOperationException(method.getName());
        }));
    }

    private static <T> T unsupported() {
        throw new UnsupportedOperationException();
    }

    /** A backend with a number of players; the data sent to it is printed. */
    private static final class Backend implements ServerInfo {

        private final String name;
        private final Collection<ProxiedPlayer> players;

        Backend(String name, int playerCount) {
            this.name = name;
            // Every player on a backend is one shared object that answers only getName, the
            // backend's name plus -player. Its other calls throw, unlike BungeeCord's players, one
            // per connection.
            this.players = Collections.nCopies(playerCount, partial(ProxiedPlayer.class, "getName", name + "-player"));
        }

        @Override public String getName() { return name; }
        @Override public Collection<ProxiedPlayer> getPlayers() { return players; }

        @Override
        public void sendData(String channel, byte[] data) {
            // Prints the message to standard output instead of sending it to a server as
            // BungeeCord does.
            System.out.println(name + " <- " + channel + ": " + new String(data, StandardCharsets.UTF_8));
        }

        @Override
        public boolean sendData(String channel, byte[] data, boolean queue) {
            sendData(channel, data);
            // Always true, and queue is ignored; BungeeCord's answers false when the message could
            // not be sent at once.
            return true;
        }

        @Override public InetSocketAddress getAddress() { return unsupported(); }
        @Override public SocketAddress getSocketAddress() { return unsupported(); }
        @Override public String getMotd() { return unsupported(); }
        @Override public boolean isRestricted() { return unsupported(); }
        @Override public String getPermission() { return unsupported(); }
        @Override public boolean canAccess(CommandSender sender) { return unsupported(); }
        @Override public void ping(Callback<ServerPing> callback) { unsupported(); }
    }

    /** The proxy console: prints what it is sent and has every permission. */
    private static final class Console implements CommandSender {

        @Override public String getName() { return "CONSOLE"; }
        @Override public void sendMessage(String message) { System.out.println("CONSOLE <- " + message); }
        @Override public void sendMessages(String... messages) { List.of(messages).forEach(this::sendMessage); }
        @Override public void sendMessage(BaseComponent... message) { sendMessage(BaseComponent.toPlainText(message)); }
        @Override public void sendMessage(BaseComponent message) { sendMessage(message.toPlainText()); }
        @Override public boolean hasPermission(String permission) { return true; }
        @Override public Collection<String> getGroups() { return List.of(); }
        @Override public Collection<String> getPermissions() { return List.of(); }
        @Override public void addGroups(String... groups) { unsupported(); }
        @Override public void removeGroups(String... groups) { unsupported(); }
        @Override public void setPermission(String permission, boolean value) { unsupported(); }
    }

    @Override public String getName() { return "BungeeCord"; }
    @Override public String getVersion() { return "stand-in"; }
    @Override public Logger getLogger() { return logger; }
    @Override public Map<String, ServerInfo> getServers() { return servers; }
    @Override public ServerInfo getServerInfo(String name) { return servers.get(name); }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public CommandSender getConsole() { return console; }
    @Override public File getPluginsFolder() { return pluginsFolder; }
    @Override public Collection<String> getDisabledCommands() { return List.of(); }
    /**
     * Each call builds a new config whose isLogCommands is false and whose other methods throw
     * UnsupportedOperationException, unlike BungeeCord's full config.
     */
    @Override public ProxyConfig getConfig() { return partial(ProxyConfig.class, "isLogCommands", false); }
    /**
     * Only logs the name: it is not kept, and getChannels throws, whereas BungeeCord records
     * registered channels.
     */
    @Override public void registerChannel(String channel) { logger.info("Registered channel " + channel); }

    /**
     * From here on each method throws UnsupportedOperationException where BungeeCord would answer,
     * so a plug-in that calls one fails at that call.
     */
    @Override public String getTranslation(String name, Object... args) { return unsupported(); }
    @Override public Collection<ProxiedPlayer> getPlayers() { return unsupported(); }
    @Override public ProxiedPlayer getPlayer(String name) { return unsupported(); }
    @Override public ProxiedPlayer getPlayer(java.util.UUID uuid) { return unsupported(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { return unsupported(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { unsupported(); }
    @Override public ReconnectHandler getReconnectHandler() { return unsupported(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { unsupported(); }
    @Override public void stop() { unsupported(); }
    @Override public void stop(String reason) { unsupported(); }
    @Override public void unregisterChannel(String channel) { unsupported(); }
    @Override public Collection<String> getChannels() { return unsupported(); }
    @Override public String getGameVersion() { return unsupported(); }
    @Override public int getProtocolVersion() { return unsupported(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return unsupported(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return unsupported(); }
    @Override public TaskScheduler getScheduler() { return unsupported(); }
    @Override public int getOnlineCount() { return unsupported(); }
    @Override public void broadcast(String message) { unsupported(); }
    @Override public void broadcast(BaseComponent... message) { unsupported(); }
    @Override public void broadcast(BaseComponent message) { unsupported(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { return unsupported(); }
    @Override public Title createTitle() { return unsupported(); }
    @Override public Unsafe unsafe() { return unsupported(); }
}
