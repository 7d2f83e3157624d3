// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface Messenger {
    PluginMessageListenerRegistration registerIncomingPluginChannel(
            Plugin plugin, String channel, PluginMessageListener listener);
    void unregisterIncomingPluginChannel(Plugin plugin);
    /** Hands a message that a player's connection brought to the listeners of its channel. */
    void dispatchIncomingMessage(Player source, String channel, byte[] message);
}
