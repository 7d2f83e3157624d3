// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
