/*
 * Handles /crpp by matching the first argument, in any case, to reload, status, toggle or debug;
 * no argument or any other word prints the usage text. Reload re-reads the config file and pushes
 * new Settings and the debug flag into the shared Context and the plugin. Toggle changes the
 * global or per-world state held by the Context's toggle, and status reads these values back.
 * Debug needs crpp.admin, reload and toggle accept their own node or crpp.admin, and status and
 * usage have no permission check.
 */
package com.welrirex.crpp.bukkit.command;

import com.welrirex.crpp.bukkit.CrppBukkitPlugin;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import app.vallaren.ConfigLoader;
import app.vallaren.Context;
import app.vallaren.Settings;

public final class CrppCommandExecutor implements CommandExecutor {

    private final Context runtime;
    private final CrppBukkitPlugin plugin;

    public CrppCommandExecutor(Context runtime, CrppBukkitPlugin plugin) {
        this.runtime = runtime;
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments the sender gets the usage text, which also prevents reading args[0]
        // from an empty array.
        if (args.length == 0) { sendUsage(sender, label); return true; }
        switch (args[0].toLowerCase()) {
            case "reload" -> handleReload(sender);
            case "status" -> handleStatus(sender);
            case "toggle" -> handleToggle(sender, label, args);
            case "debug"  -> handleDebug(sender, args);
            default       -> sendUsage(sender, label);
        }
        // Always returns true, including for unknown subcommands, because this class prints its
        // own usage text.
        return true;
    }

    private void handleDebug(CommandSender sender, String[] args) {
        if (!sender.hasPermission("crpp.admin")) {
            sender.sendMessage("You don't have permission to do that.");
            return;
        }
        if (args.length < 2) {
            sender.sendMessage("Usage: /crpp debug <on|off>");
            return;
        }
        // The value is lower-cased, so "ON" and "On" both count as on.
        String val = args[1].toLowerCase();
        if (!val.equals("on") && !val.equals("off")) {
            sender.sendMessage("Usage: /crpp debug <on|off>");
            return;
        }
        boolean enable = val.equals("on");
        plugin.setDebug(enable);
        sender.sendMessage("Debug logging: " + (enable ? "ON" : "OFF"));
    }

    private void sendUsage(CommandSender sender, String label) {
        // The usage lines use the label that was typed, so a sender who called an alias sees that
        // alias.
        sender.sendMessage("CooldownRemover++ v2.0.0 on " + runtime.getHost().getPlatformName());
        sender.sendMessage("/" + label + " reload - reload config");
        sender.sendMessage("/" + label + " status - show runtime state");
        sender.sendMessage("/" + label + " toggle [on|off] - toggle plugin globally");
        sender.sendMessage("/" + label + " toggle world <here|name> <on|off> - per-world override");
        sender.sendMessage("/" + label + " debug <on|off> - toggle verbose logging");
    }

    private void handleReload(CommandSender sender) {
        if (!sender.hasPermission("crpp.reload") && !sender.hasPermission("crpp.admin")) {
            sender.sendMessage("You don't have permission to do that.");
            return;
        }
        // reloadConfig must come first; without it getConfig returns the copy already in memory
        // and the reload would apply the old values.
        plugin.reloadConfig();
        Settings newSettings = ConfigLoader.load(plugin.getConfig());
        runtime.applySettings(newSettings);
        // The debug flag is applied separately, in the same way onEnable sets it on the logger.
        plugin.setDebug(newSettings.debug);
        sender.sendMessage("CooldownRemover++ configuration reloaded.");
    }

    private void handleStatus(CommandSender sender) {
        Settings s = runtime.getSettings();
        sender.sendMessage("CooldownRemover++ v2.0.0");
        sender.sendMessage("Platform: " + runtime.getHost().getPlatformName()
                + (runtime.getHost().isFolia() ? " (Folia)" : ""));
        // This is the runtime switch changed by toggle, which is separate from the config's
        // enabled value printed on the next line.
        sender.sendMessage("Global enabled: " + runtime.getToggle().isEnabled());
        sender.sendMessage("Config enabled: " + s.enabled);
        // With holdBased false and durationTicks 10, the text reads "(window 10t, N% reduction)";
        // with holdBased true it reads "(hold, …)".
        sender.sendMessage("Sword blocking: " + s.swordBlocking
                + " (" + (s.holdBased ? "hold" : "window " + s.durationTicks + "t")
                + ", " + s.reductionPercent + "% reduction)");
        sender.sendMessage("Cooldown: packets=" + s.suppressPackets
                + ", attack-speed-boost=" + s.boostAttackSpeed);
        sender.sendMessage("Active blockers: " + runtime.getPlayers().size());
        // Overrides are printed with Map.toString, for example {world_nether=false}, and only when
        // at least one exists.
        Map<String, Boolean> overrides = runtime.getToggle().getOverrides();
        if (!overrides.isEmpty()) {
            sender.sendMessage("World overrides: " + overrides);
        }
    }

    private void handleToggle(CommandSender sender, String label, String[] args) {
        if (!sender.hasPermission("crpp.toggle") && !sender.hasPermission("crpp.admin")) {
            sender.sendMessage("You don't have permission to do that.");
            return;
        }
        // A bare "toggle" flips the global state, and the message shows the value that toggle()
        // returns.
        if (args.length == 1) {
            sender.sendMessage("Global state toggled to: "
                    + (runtime.getToggle().toggle() ? "ON" : "OFF"));
            return;
        }
        // Any second argument other than on or off drops through to the usage text at the end,
        // because two arguments never meet the world branch's length check.
        if (args.length == 2) {
            String val = args[1].toLowerCase();
            if (val.equals("on") || val.equals("off")) {
                runtime.getToggle().setEnabled(val.equals("on"));
                sender.sendMessage("Global state set to: " + val.toUpperCase());
                return;
            }
        }
        // For example, "/crpp toggle world here off" from a player in "lobby" sets the lobby
        // override to false. Any arguments after the fourth are ignored.
        if (args.length >= 4 && args[1].equalsIgnoreCase("world")) {
            String targetWorld;
            if (args[2].equalsIgnoreCase("here")) {
                if (!(sender instanceof Player p)) {
                    sender.sendMessage("Console must specify a world name explicitly.");
                    return;
                }
                targetWorld = p.getWorld().getName();
            } else {
                // The name is stored exactly as typed and is not checked against loaded worlds.
                targetWorld = args[2];
            }
            String val = args[3].toLowerCase();
            if (!val.equals("on") && !val.equals("off")) {
                sender.sendMessage("Usage: /" + label + " toggle world <here|name> <on|off>");
                return;
            }
            boolean enable = val.equals("on");
            runtime.getToggle().setOverride(targetWorld, enable);
            sender.sendMessage("World '" + targetWorld + "' override set to: "
                    + (enable ? "ON" : "OFF"));
            return;
        }
        // This is reached for three arguments, for two arguments that are not on or off, and for
        // four or more arguments whose second argument is not "world".
        sender.sendMessage("Usage: /" + label + " toggle [on|off]"
                + "  |  /" + label + " toggle world <here|name> <on|off>");
    }
}
