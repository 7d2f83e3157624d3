// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
