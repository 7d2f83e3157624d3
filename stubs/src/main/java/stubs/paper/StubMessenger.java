// Stand-in Paper server (stubs/), for running CooldownRemover++ without one.
package stubs.paper;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.plugin.messaging.PluginMessageListenerRegistration;

/** Delivers incoming plugin messages to the listeners registered on their channel. */
final class StubMessenger implements Messenger {

    private final List<PluginMessageListenerRegistration> incoming = new ArrayList<>();

    @Override
    public PluginMessageListenerRegistration registerIncomingPluginChannel(
            Plugin plugin, String channel, PluginMessageListener listener) {
        PluginMessageListenerRegistration registration =
                new PluginMessageListenerRegistration(plugin, channel, listener);
        incoming.add(registration);
        return registration;
    }

    @Override
    public void unregisterIncomingPluginChannel(Plugin plugin) {
        incoming.removeIf(registration -> registration.getPlugin() == plugin);
    }

    @Override
    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        for (PluginMessageListenerRegistration registration : List.copyOf(incoming)) {
            if (registration.getChannel().equals(channel)) {
                // An exception from a listener propagates from here, whereas Bukkit's messenger
                // catches it, logs it and goes on to the next listener.
                registration.getListener().onPluginMessageReceived(channel, source, message);
            }
        }
    }
}
