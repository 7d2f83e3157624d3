// Stand-in for Velocity's API (stubs/): only the members that are used.
package com.velocitypowered.api.proxy.messages;

/** Where a plugin message comes from, such as a player's client. */
public interface ChannelMessageSource {
}
