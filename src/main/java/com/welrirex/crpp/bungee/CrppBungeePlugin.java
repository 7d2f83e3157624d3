package com.welrirex.crpp.bungee;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

/** BungeeCord entry point: the crpp:admin channel and the proxy-side /crpp. */
public final class CrppBungeePlugin extends Plugin implements Listener {

    @Override
    public void onEnable() {
        getProxy().registerChannel("crpp:admin");
        getProxy().getPluginManager().registerCommand(this, new CrppBungeeCommand(this));
        getProxy().getPluginManager().registerListener(this, this);
    }

    /** Only the proxy speaks on crpp:admin: a player's own message there never reaches a backend. */
    @EventHandler
    public void onPluginMessage(PluginMessageEvent event) {
        // Messages whose sender is a backend server pass; only player-sent ones are cancelled.
        if (event.getTag().equals("crpp:admin") && event.getSender() instanceof ProxiedPlayer) {
            event.setCancelled(true);
        }
    }
}
