// Stand-in for Velocity's API (stubs/): only the members that are used.
package com.velocitypowered.api.event.connection;

import com.velocitypowered.api.proxy.messages.ChannelIdentifier;
import com.velocitypowered.api.proxy.messages.ChannelMessageSource;

/** A plugin message on a registered channel; it is forwarded unless a listener handles it. */
public final class PluginMessageEvent {

    private final ChannelMessageSource source;
    private final ChannelIdentifier identifier;
    private ForwardResult result = ForwardResult.forward();

    /**
     * Unlike Velocity's event, whose constructor also takes the target and the message bytes, this
     * one keeps only source and channel.
     */
    public PluginMessageEvent(ChannelMessageSource source, ChannelIdentifier identifier) {
        this.source = source;
        this.identifier = identifier;
    }

    public ChannelMessageSource getSource() {
        return source;
    }

    public ChannelIdentifier getIdentifier() {
        return identifier;
    }

    public ForwardResult getResult() {
        return result;
    }

    public void setResult(ForwardResult result) {
        this.result = result;
    }

    public static final class ForwardResult {

        private final boolean allowed;

        private ForwardResult(boolean allowed) {
            this.allowed = allowed;
        }

        public boolean isAllowed() {
            return allowed;
        }

        public static ForwardResult forward() {
            return new ForwardResult(true);
        }

        public static ForwardResult handled() {
            return new ForwardResult(false);
        }
    }
}
