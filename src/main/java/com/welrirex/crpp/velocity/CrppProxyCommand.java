/*
 * Handles /crpp on the proxy. With no arguments it prints usage, and gameplay subcommands get a
 * refusal. status lists each registered backend with its player count. reload and toggle are sent
 * as one plugin message to each backend that has a player connected. That message is "cmd:crpp "
 * followed by all arguments joined by spaces, encoded as UTF-8. Access requires the crpp.admin
 * permission, and tab completion offers the forwardable subcommands and the toggle arguments.
 */
package com.welrirex.crpp.velocity;

import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.command.SimpleCommand;
import com.velocitypowered.api.proxy.server.RegisteredServer;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

/**
 * Proxy-side {@code /crpp} command. Shows a status summary and forwards {@code reload} and
 * {@code toggle} to the backend servers over the plugin channel. Gameplay subcommands are
 * rejected here because they have to run on a backend.
 */
public final class CrppProxyCommand implements SimpleCommand {

    /**
     * These subcommands are answered with a notice here and never forwarded.
     */
    private static final List<String> GAMEPLAY_SUBCOMMANDS = List.of("give", "damage", "test", "block");

    /**
     * Includes status, but status is answered locally before the forwarding check, so only reload
     * and toggle reach the backends.
     */
    private static final List<String> PROXY_SUBCOMMANDS = List.of("reload", "status", "toggle");

    private final CrppVelocityPlugin plugin;

    public CrppProxyCommand(CrppVelocityPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(Invocation invocation) {
        CommandSource source = invocation.source();
        String[] args = invocation.arguments();
        if (args.length == 0) {
            send(source, Component.text("CooldownRemover++ Proxy v2.0.0", NamedTextColor.AQUA));
            send(source, Component.text("/crpp reload                - reload all backend configs"));
            send(source, Component.text("/crpp status                - show proxy + backend summary"));
            send(source, Component.text("/crpp toggle [on|off]       - broadcast global toggle"));
            send(source, Component.text("/crpp toggle world <name> <on|off>"));
            return;
        }
        // Only the first word is lowercased for matching. The forwarded line is joined from the
        // untouched arguments, so "/crpp RELOAD" forwards "crpp RELOAD".
        String sub = args[0].toLowerCase();
        if (GAMEPLAY_SUBCOMMANDS.contains(sub)) {
            send(source, Component.text("CooldownRemover++ gameplay commands must be run on the backend server, not on the proxy.", NamedTextColor.YELLOW));
            return;
        }
        if (sub.equals("status")) {
            send(source, Component.text("CooldownRemover++ Proxy v2.0.0", NamedTextColor.AQUA));
            send(source, Component.text("Backends:"));
            for (RegisteredServer s : plugin.proxy().getAllServers()) {
                int pcount = s.getPlayersConnected().size();
                send(source, Component.text("  - " + s.getServerInfo().getName() + " (" + pcount + " players)"));
            }
            return;
        }
        // Only known subcommands are forwarded; the backends receive the full "crpp <args>" line.
        if (!PROXY_SUBCOMMANDS.contains(sub)) {
            send(source, Component.text("Unknown subcommand: " + sub + ". Known: " + PROXY_SUBCOMMANDS, NamedTextColor.RED));
            return;
        }
        // Example: "/crpp toggle world Lobby off" becomes "crpp toggle world Lobby off" and is
        // sent as the UTF-8 bytes of "cmd:crpp toggle world Lobby off".
        String command = "crpp " + String.join(" ", args);
        byte[] bytes = ("cmd:" + command).getBytes(StandardCharsets.UTF_8);
        int sent = 0;
        int skipped = 0;
        for (RegisteredServer server : plugin.proxy().getAllServers()) {
            // Backends without connected players are skipped.
            if (server.getPlayersConnected().isEmpty()) {
                skipped++;
                continue;
            }
            try {
                // A server counts as sent once this call returns without throwing. A thrown error
                // is logged, and the loop moves on to the next server.
                server.sendPluginMessage(CrppVelocityPlugin.CHANNEL, bytes);
                sent++;
            } catch (Throwable t) {
                plugin.logger().warn("Failed to send plugin message to {}: {}", server.getServerInfo().getName(), t.getMessage());
            }
        }
        // Example: with three backends, one empty, one whose send succeeds and one whose send
        // throws, the reply reads "to 1 backend(s) (1 skipped: no players online)".
        send(source, Component.text("Broadcast '" + command + "' to " + sent + " backend(s)" + (skipped > 0 ? " (" + skipped + " skipped: no players online)" : ""), NamedTextColor.GREEN));
    }

    @Override
    public boolean hasPermission(Invocation invocation) {
        return invocation.source().hasPermission("crpp.admin");
    }

    @Override
    public List<String> suggest(Invocation invocation) {
        String[] args = invocation.arguments();
        if (args.length <= 1) {
            // With no arguments, or while the first word is being typed, the three forwardable
            // names are offered unfiltered.
            return List.of("reload", "status", "toggle");
        }
        if (args[0].equalsIgnoreCase("toggle")) {
            // Two arguments mean the second word after toggle is being typed. Four with "world"
            // second cover the on/off after a world name.
            if (args.length == 2) return List.of("on", "off", "world");
            if (args.length == 4 && args[1].equalsIgnoreCase("world")) return List.of("on", "off");
        }
        return List.of();
    }

    private static void send(CommandSource source, Component component) {
        source.sendMessage(component);
    }
}
