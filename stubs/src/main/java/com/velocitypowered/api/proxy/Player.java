// Stand-in for Velocity's API (stubs/): only the members that are used.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.proxy.messages.ChannelMessageSource;

public interface Player extends CommandSource, ChannelMessageSource {
}
