package com.welrirex.crpp.bukkit.proxy;

import com.welrirex.crpp.bukkit.CrppBukkitPlugin;

import java.nio.charset.StandardCharsets;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

import app.vallaren.Context;

/**
 * Receives {@code crpp:admin} plugin messages from the proxies. A {@code "cmd:crpp <args>"}
 * payload runs that crpp command as the console on the global queue; other payloads are ignored.
 */
public final class ProxyMessageListener implements PluginMessageListener {

    private static final String PREFIX = "cmd:";

    private final Context runtime;
    private final CrppBukkitPlugin plugin;

    public ProxyMessageListener(Context runtime, CrppBukkitPlugin plugin) {
        this.runtime = runtime;
        this.plugin = plugin;
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        String payload = new String(message, StandardCharsets.UTF_8);
        if (!payload.startsWith(PREFIX + "crpp ")) return;
        String commandLine = payload.substring(PREFIX.length());
        runtime.getHost().getScheduler().runGlobal(() ->
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), commandLine));
    }
}
