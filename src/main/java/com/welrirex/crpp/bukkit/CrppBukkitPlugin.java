/*
 * Acts as the Bukkit entry point: onEnable reads the config into a Settings object, builds the
 * shared runtime Context from it, and hands that Context to three event listeners, the /crpp
 * command, the protocol hook and the incoming proxy channel. An entity-id-to-UUID tracker is
 * shared by the lifecycle listener and the protocol hook, and is seeded with players already
 * online before the hook starts. onDisable undoes this work: it stops the hook, resets attack
 * speed, unregisters the channel and drops the runtime state. The two attack-speed helpers are
 * static and take their inputs as arguments, so they need no plugin instance.
 */
package com.welrirex.crpp.bukkit;

import com.welrirex.crpp.bukkit.command.CrppCommandExecutor;
import com.welrirex.crpp.bukkit.command.CrppTabCompleter;
import com.welrirex.crpp.bukkit.listener.BlockingListener;
import com.welrirex.crpp.bukkit.listener.DamageListener;
import com.welrirex.crpp.bukkit.listener.PlayerLifecycleListener;
import com.welrirex.crpp.bukkit.proxy.ProxyMessageListener;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import app.vallaren.AttackSpeedAttribute;
import app.vallaren.ConfigLoader;
import app.vallaren.Context;
import app.vallaren.EntityUuidMap;
import app.vallaren.ProtocolHook;
import app.vallaren.ServerContext;
import app.vallaren.Settings;

public class CrppBukkitPlugin extends JavaPlugin {

    private ServerContext context;
    private Context runtime;
    private ProtocolHook protocolHook;
    private EntityUuidMap playerTracker;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when the server has none, so getConfig below reads
        // either the admin's file or the defaults.
        saveDefaultConfig();

        context = new ServerContext(this);
        Settings settings = ConfigLoader.load(getConfig());
        context.getPluginLogger().setDebug(settings.debug);
        runtime = new Context(context, settings);
        // The tracker must exist before the lifecycle listener and the protocol hook are built,
        // because both receive it.
        playerTracker = new EntityUuidMap();

        context.getLogger().info("CooldownRemover++ v2.0.0 enabling on " + context.getPlatformName());

        getServer().getPluginManager().registerEvents(
            new PlayerLifecycleListener(runtime, this, playerTracker), this);
        getServer().getPluginManager().registerEvents(new BlockingListener(runtime), this);
        getServer().getPluginManager().registerEvents(new DamageListener(runtime), this);

        PluginCommand cmd = getCommand("crpp");
        if (cmd != null) {
            cmd.setExecutor(new CrppCommandExecutor(runtime, this));
            cmd.setTabCompleter(new CrppTabCompleter());
        } else {
            getLogger().warning("Command 'crpp' not registered in plugin.yml");
        }

        // Bootstrap players already online
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Players online before enabling get no join event, so they are recorded here and
            // their boost is queued on the host scheduler for their UUID rather than applied on
            // this thread.
            playerTracker.put(p.getEntityId(), p.getUniqueId());
            runtime.getHost().getScheduler().runForEntity(p.getUniqueId(), () ->
                    applyAttackSpeedBoost(p, runtime.getSettings())
            );
        }

        // The hook is created after the tracker is seeded, so it starts out knowing every player
        // who is already online.
        protocolHook = new ProtocolHook(runtime, this, playerTracker);
        protocolHook.enable();

        // Proxy message channel for crpp:admin
        try {
            // A Throwable here only logs a warning, so a failed channel registration leaves the
            // rest of the plugin enabled.
            getServer().getMessenger().registerIncomingPluginChannel(
                    this, "crpp:admin", new ProxyMessageListener(runtime, this));
            context.getLogger().info("Proxy channel registered: crpp:admin");
        } catch (Throwable t) {
            getLogger().warning("Could not register proxy channel: " + t.getMessage());
        }
    }

    @Override
    public void onDisable() {
        // A null runtime means onEnable never got past building the Context, or onDisable has
        // already run, so there is nothing to undo.
        if (runtime == null) return;

        if (protocolHook != null) {
            try { protocolHook.disable(); }
            catch (Throwable t) { getLogger().warning("Error disabling ProtocolLib hook: " + t.getMessage()); }
            protocolHook = null;
        }

        // Each reset has its own try, so one failing player does not stop the remaining players
        // from being reset.
        for (Player p : Bukkit.getOnlinePlayers()) {
            try { resetAttackSpeed(p); }
            catch (Throwable t) {
                getLogger().warning("Could not reset attack speed for " + p.getName() + ": " + t.getMessage());
            }
        }

        try { getServer().getMessenger().unregisterIncomingPluginChannel(this); }
        catch (Throwable t) { getLogger().warning("Failed to unregister proxy channel: " + t.getMessage()); }

        // Player state is cleared through the runtime before the reference is dropped, because
        // nothing can reach it afterwards.
        runtime.clearPlayers();
        runtime = null;
        context = null;

        if (playerTracker != null) {
            playerTracker.clear();
            playerTracker = null;
        }

        getLogger().info("CooldownRemover++ disabled");
    }

    public void setDebug(boolean enabled) {
        // This does nothing after onDisable, because context is then null.
        if (context != null) context.getPluginLogger().setDebug(enabled);
    }

    /**
     * Returns without a change when the boost is off in settings, when the attribute cannot be
     * resolved (null), or when the player lacks it. Otherwise it overwrites the base value.
     */
    public static void applyAttackSpeedBoost(Player player, Settings settings) {
        if (!settings.boostAttackSpeed) return;
        Attribute attr = AttackSpeedAttribute.getAttackSpeed();
        if (attr == null) return;
        AttributeInstance instance = player.getAttribute(attr);
        if (instance != null) instance.setBaseValue(1024.0);
    }

    /**
     * Ignores settings and restores the attribute's default base value, so a boost applied earlier
     * is undone even if boost-attack-speed has since been turned off.
     */
    public static void resetAttackSpeed(Player player) {
        Attribute attr = AttackSpeedAttribute.getAttackSpeed();
        if (attr == null) return;
        AttributeInstance instance = player.getAttribute(attr);
        if (instance != null) instance.setBaseValue(instance.getDefaultValue());
    }
}
