package com.welrirex.crpp.bungee;

import net.md_5.bungee.api.plugin.Plugin;

/** BungeeCord entry point: the crpp:admin channel and the proxy-side /crpp. */
public final class CrppBungeePlugin extends Plugin {

    @Override
    public void onEnable() {
        getProxy().registerChannel("crpp:admin");
        getProxy().getPluginManager().registerCommand(this, new CrppBungeeCommand(this));
    }
}
