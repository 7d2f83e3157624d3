/*
 * Velocity builds the plug-in through the injected constructor, then calls the subscribed methods.
 * On proxy start it registers the crpp:admin channel and hands itself to CrppProxyCommand, which
 * reaches the proxy and logger through the two accessors.
 */
package com.welrirex.crpp.velocity;

import com.google.inject.Inject;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.PluginMessageEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;

import org.slf4j.Logger;

/** Velocity entry point: the crpp:admin channel and the proxy-side /crpp. */
public final class CrppVelocityPlugin {

    /**
     * Shared by the channel registration and the message filter, so both work on the same channel.
     */
    public static final MinecraftChannelIdentifier CHANNEL = MinecraftChannelIdentifier.from("crpp:admin");

    private final ProxyServer proxy;
    private final Logger logger;

    @Inject
    public CrppVelocityPlugin(ProxyServer proxy, Logger logger) {
        this.proxy = proxy;
        this.logger = logger;
    }

    public ProxyServer proxy() {
        return proxy;
    }

    public Logger logger() {
        return logger;
    }

    @Subscribe
    public void onProxyInitialize(ProxyInitializeEvent event) {
        proxy.getChannelRegistrar().register(CHANNEL);
        proxy.getCommandManager().register("crpp", new CrppProxyCommand(this));
    }

    /** Only the proxy speaks on crpp:admin: a player's own message there never reaches a backend. */
    @Subscribe
    public void onPluginMessage(PluginMessageEvent event) {
        if (event.getIdentifier().equals(CHANNEL) && event.getSource() instanceof Player) {
            // A handled result keeps Velocity from forwarding the message; messages on this
            // channel from any source other than a player still pass through.
            event.setResult(PluginMessageEvent.ForwardResult.handled());
        }
    }
}
