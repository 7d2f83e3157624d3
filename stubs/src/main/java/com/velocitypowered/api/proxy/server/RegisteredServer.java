// Stand-in for Velocity's API (stubs/): only the members that are used.
package com.velocitypowered.api.proxy.server;

import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.messages.ChannelIdentifier;

import java.util.Collection;

/** A backend server that the proxy knows. */
public interface RegisteredServer {
    ServerInfo getServerInfo();
    Collection<Player> getPlayersConnected();
    boolean sendPluginMessage(ChannelIdentifier identifier, byte[] data);
}
