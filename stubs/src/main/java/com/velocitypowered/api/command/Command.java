// Stand-in for Velocity's API (stubs/): only the members that are used.
package com.velocitypowered.api.command;

public interface Command {
}
