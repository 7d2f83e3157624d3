/*
 * Handles the proxy's /crpp command under the crpp.admin permission. It prints usage with no
 * arguments, refuses gameplay subcommands, and lists each backend's player count for status.
 * Reload and toggle are sent as a UTF-8 "cmd:" payload on the crpp:admin channel to each backend
 * that has players. The sender then gets a tally of sent and skipped servers.
 */
package com.welrirex.crpp.bungee;

import java.nio.charset.StandardCharsets;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.plugin.Command;

public final class CrppBungeeCommand extends Command {

    private static final List<String> GAMEPLAY_SUBCOMMANDS = List.of("give", "damage", "test", "block");
    private static final List<String> PROXY_SUBCOMMANDS = List.of("reload", "status", "toggle");

    private final CrppBungeePlugin plugin;

    public CrppBungeeCommand(CrppBungeePlugin plugin) {
        super("crpp", "crpp.admin");
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(colored(ChatColor.AQUA, "CooldownRemover++ Proxy v2.0.0"));
            sender.sendMessage(plain("/crpp reload                - reload all backend configs"));
            sender.sendMessage(plain("/crpp status                - show proxy + backend summary"));
            sender.sendMessage(plain("/crpp toggle [on|off]       - broadcast global toggle"));
            sender.sendMessage(plain("/crpp toggle world <name> <on|off>"));
            return;
        }

        // Only the subcommand is lowercased for matching; the broadcast reuses the raw args, so
        // later arguments are forwarded exactly as typed.
        String sub = args[0].toLowerCase();
        if (GAMEPLAY_SUBCOMMANDS.contains(sub)) {
            sender.sendMessage(colored(ChatColor.YELLOW,
                    "CooldownRemover++ gameplay commands must be run on the backend server, not on the proxy."));
            return;
        }

        // Status is checked before the PROXY_SUBCOMMANDS test, so it is answered locally and never
        // broadcast even though it is in that list.
        if (sub.equals("status")) {
            sender.sendMessage(colored(ChatColor.AQUA, "CooldownRemover++ Proxy v2.0.0"));
            sender.sendMessage(plain("Backends:"));
            for (ServerInfo s : plugin.getProxy().getServers().values()) {
                int count = s.getPlayers().size();
                sender.sendMessage(plain("  - " + s.getName() + " (" + count + " players)"));
            }
            return;
        }

        if (!PROXY_SUBCOMMANDS.contains(sub)) {
            sender.sendMessage(colored(ChatColor.RED, "Unknown subcommand: " + sub + ". Known: " + PROXY_SUBCOMMANDS));
            return;
        }

        // Broadcast to all backend servers via plugin message channel.
        String commandLine = "crpp " + String.join(" ", args);
        // For "/crpp toggle world lobby off", every argument including the subcommand is rejoined
        // with single spaces, giving the text "cmd:crpp toggle world lobby off".
        byte[] payload = ("cmd:" + commandLine).getBytes(StandardCharsets.UTF_8);

        int sent = 0, skipped = 0;
        for (ServerInfo server : plugin.getProxy().getServers().values()) {
            // Only send if at least one player is on that server (no one to receive otherwise).
            if (server.getPlayers().isEmpty()) {
                skipped++;
                continue;
            }
            // A failed send is logged and counted neither as sent nor skipped, and the loop moves
            // on to the remaining servers.
            try {
                server.sendData("crpp:admin", payload);
                sent++;
            } catch (Throwable t) {
                plugin.getLogger().warning("Failed to send plugin message to " + server.getName() + ": " + t.getMessage());
            }
        }

        // With three backends, two populated and both sends succeeding, this reports 2 backends
        // and "1 skipped"; the suffix is dropped when skipped is 0.
        sender.sendMessage(colored(ChatColor.GREEN,
                "Broadcast '" + commandLine + "' to " + sent + " backend(s)"
                        + (skipped > 0 ? " (" + skipped + " skipped: no players online)" : "")));
    }

    private static TextComponent colored(ChatColor color, String text) {
        TextComponent c = new TextComponent(text);
        c.setColor(color);
        return c;
    }

    private static TextComponent plain(String text) {
        return new TextComponent(text);
    }
}
