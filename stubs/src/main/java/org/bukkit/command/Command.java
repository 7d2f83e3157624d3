// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.command;

public abstract class Command {
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
