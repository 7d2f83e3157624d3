// Stand-in for Velocity's API (stubs/): only the members that are used.
package com.velocitypowered.api.proxy.messages;

/** A namespaced channel such as {@code crpp:admin}. */
public final class MinecraftChannelIdentifier implements ChannelIdentifier {

    private final String id;

    private MinecraftChannelIdentifier(String id) {
        this.id = id;
    }

    public static MinecraftChannelIdentifier from(String identifier) {
        return new MinecraftChannelIdentifier(identifier);
    }

    @Override
    public String getId() {
        return id;
    }
}
