// Stand-in Velocity proxy (stubs/), for running CooldownRemover++ without one.
package stubs.velocity;

import com.google.gson.JsonParser;
import com.google.inject.Guice;
import com.velocitypowered.api.command.Command;
import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.command.SimpleCommand;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.PluginMessageEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.messages.ChannelIdentifier;
import com.velocitypowered.api.proxy.messages.ChannelRegistrar;
import com.velocitypowered.api.proxy.server.RegisteredServer;
import com.velocitypowered.api.proxy.server.ServerInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Velocity proxy with no network: its backends, its commands and its channels. Arguments: the
 * plug-in jar, then the backends as NAME=PLAYERS. Each line on standard input is a console
 * command, {@code tab COMMAND…} for the command's suggestions, or {@code client BACKEND CHANNEL
 * PAYLOAD} for a plugin message that a player on that backend sends.
 */
public final class VelocityMain implements ProxyServer, CommandManager, ChannelRegistrar {

    /** The console: prints and keeps what it is sent, and has every permission. */
    public static final class Console implements CommandSource {

        public final List<String> messages = new ArrayList<>();

        @Override
        public void sendMessage(Component message) {
            // Only the top component's own text is kept, so children are dropped and a component
            // that is not a TextComponent throws ClassCastException; Velocity's console renders
            // the whole component.
            String text = ((TextComponent) message).content();
            messages.add(text);
            System.out.println("CONSOLE <- " + text);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    }

    /** A backend with players who have no permissions: prints and keeps the plugin messages sent to it. */
    public static final class Backend implements RegisteredServer {

        public final List<String> received = new ArrayList<>();
        private final ServerInfo info;
        private final Collection<Player> players;

        Backend(String name, int playerCount) {
            info = new ServerInfo(name);
            players = Collections.nCopies(playerCount, (Player) permission -> false);
        }

        @Override public ServerInfo getServerInfo() { return info; }
        @Override public Collection<Player> getPlayersConnected() { return players; }

        /**
         * This always reports success, even with no players on the backend; Velocity returns false
         * when no connected player can carry the message.
         */
        @Override
        public boolean sendPluginMessage(ChannelIdentifier identifier, byte[] data) {
            String payload = new String(data, StandardCharsets.UTF_8);
            received.add(payload);
            System.out.println(info.getName() + " <- " + identifier.getId() + ": " + payload);
            return true;
        }
    }

    private record Invocation(CommandSource source, String[] arguments) implements SimpleCommand.Invocation {
    }

    public final Console console = new Console();
    private final Map<String, Backend> servers = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, ChannelIdentifier> channels = new HashMap<>();
    private final List<Object> plugins = new ArrayList<>();

    /** Backends given as NAME=PLAYERS. */
    public VelocityMain(String... backends) {
        for (String backend : backends) {
            String[] parts = backend.split("=");
            servers.put(parts[0], new Backend(parts[0], Integer.parseInt(parts[1])));
        }
    }

    public static void main(String[] args) throws Exception {
        VelocityMain proxy = new VelocityMain(Arrays.copyOfRange(args, 1, args.length));
        URLClassLoader loader = new URLClassLoader(
                new URL[] {new File(args[0]).toURI().toURL()}, VelocityMain.class.getClassLoader());
        try (Reader pluginJson = new InputStreamReader(
                loader.findResource("velocity-plugin.json").openStream(), StandardCharsets.UTF_8)) {
            proxy.load(loader, pluginJson);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.startsWith("tab ")) {
                System.out.println(proxy.suggest(proxy.console, line.substring(4)));
            } else if (line.startsWith("client ")) {
                String[] words = line.split(" ", 4);
                proxy.fromClient(words[1], words[2], words[3]);
            } else if (!line.isBlank()) {
                proxy.execute(proxy.console, line.trim());
            }
        }
    }

    /**
     * As Velocity does: builds the main class that velocity-plugin.json names through its
     * {@code @Inject} constructor, registers it for events, then fires ProxyInitializeEvent.
     */
    public Object load(ClassLoader loader, Reader pluginJson) throws ReflectiveOperationException {
        Class<?> main = loader.loadClass(JsonParser.parseReader(pluginJson).getAsJsonObject().get("main").getAsString());
        Object plugin = Guice.createInjector(binder -> {
            binder.bind(ProxyServer.class).toInstance(this);
            binder.bind(Logger.class).toInstance(LoggerFactory.getLogger(main.getSimpleName()));
        }).getInstance(main);
        plugins.add(plugin);
        fire(new ProxyInitializeEvent());
        return plugin;
    }

    /** Calls each plug-in's {@code @Subscribe} methods that take the event. */
    private void fire(Object event) throws ReflectiveOperationException {
        for (Object plugin : plugins) {
            for (Method method : plugin.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(plugin, event);
                }
            }
        }
    }

    /**
     * As Velocity does with a client's plugin message: one on a registered channel goes to the
     * plug-ins first and on to the backend unless one handles it; any other is passed on.
     */
    public void fromClient(String backendName, String channel, String payload) throws ReflectiveOperationException {
        Backend backend = servers.get(backendName);
        ChannelIdentifier identifier = channels.get(channel);
        if (identifier != null) {
            // The event gets no payload here, unlike Velocity's PluginMessageEvent, which carries
            // the message bytes for handlers to read.
            PluginMessageEvent event = new PluginMessageEvent(backend.getPlayersConnected().iterator().next(), identifier);
            fire(event);
            if (!event.getResult().isAllowed()) {
                return;
            }
        }
        backend.sendPluginMessage(identifier != null ? identifier : () -> channel, payload.getBytes(StandardCharsets.UTF_8));
    }

    public Backend backend(String name) {
        return servers.get(name);
    }

    public void execute(CommandSource source, String commandLine) {
        String[] words = commandLine.split("\\s+");
        Invocation invocation = new Invocation(source, Arrays.copyOfRange(words, 1, words.length));
        if (commands.get(words[0]) instanceof SimpleCommand command && command.hasPermission(invocation)) {
            command.execute(invocation);
        } else {
            source.sendMessage(Component.text("Unknown command: " + words[0]));
        }
    }

    /** The suggestions for a partly typed command line; a trailing space starts a new argument. */
    public List<String> suggest(CommandSource source, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Invocation invocation = new Invocation(source, Arrays.copyOfRange(words, 1, words.length));
        return commands.get(words[0]) instanceof SimpleCommand command && command.hasPermission(invocation)
                ? command.suggest(invocation)
                : List.of();
    }

    @Override
    public void register(String alias, Command command, String... otherAliases) {
        commands.put(alias, command);
        for (String other : otherAliases) {
            commands.put(other, command);
        }
    }

    @Override
    public void register(ChannelIdentifier... identifiers) {
        for (ChannelIdentifier identifier : identifiers) {
            channels.put(identifier.getId(), identifier);
            System.out.println("Registered channel " + identifier.getId());
        }
    }

    @Override public Collection<RegisteredServer> getAllServers() { return List.copyOf(servers.values()); }
    @Override public CommandManager getCommandManager() { return this; }
    @Override public ChannelRegistrar getChannelRegistrar() { return this; }
}
