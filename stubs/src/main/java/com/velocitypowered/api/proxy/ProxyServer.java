// Stand-in for Velocity's API (stubs/): only the members that are used.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.proxy.messages.ChannelRegistrar;
import com.velocitypowered.api.proxy.server.RegisteredServer;

import java.util.Collection;

public interface ProxyServer {
    Collection<RegisteredServer> getAllServers();
    CommandManager getCommandManager();
    ChannelRegistrar getChannelRegistrar();
}
