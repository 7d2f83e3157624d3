// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.command;

public interface CommandSender {
    String getName();
    void sendMessage(String message);
    boolean hasPermission(String permission);
}
