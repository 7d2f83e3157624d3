/*
 * Suggests crpp command arguments by their position: the four subcommand names first, then on or
 * off after debug, and on, off or world after toggle. After toggle world it suggests the target
 * world ("here" or any loaded world's name), then on or off. The lists are never filtered against
 * the partly typed word.
 */
package com.welrirex.crpp.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/** Completes the arguments that {@link CrppCommandExecutor} takes. */
public final class CrppTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Zero or one argument means the subcommand itself is still being typed, so the whole
        // subcommand list is offered.
        if (args.length <= 1) {
            return List.of("reload", "status", "toggle", "debug");
        }
        if (args[0].equalsIgnoreCase("debug")) {
            return args.length == 2 ? List.of("on", "off") : List.of();
        }
        if (args[0].equalsIgnoreCase("toggle")) {
            if (args.length == 2) return List.of("on", "off", "world");
            if (args[1].equalsIgnoreCase("world")) {
                if (args.length == 3) {
                    List<String> targets = new ArrayList<>();
                    targets.add("here");
                    // The worlds are read from the server on each call, so a world loaded after
                    // startup is offered as well.
                    for (World world : Bukkit.getWorlds()) targets.add(world.getName());
                    return targets;
                }
                if (args.length == 4) return List.of("on", "off");
            }
        }
        return List.of();
    }
}
