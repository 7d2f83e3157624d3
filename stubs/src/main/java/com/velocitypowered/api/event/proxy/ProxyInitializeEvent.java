// Stand-in for Velocity's API (stubs/): only the members that are used.
package com.velocitypowered.api.event.proxy;

/** Fired once the proxy has started and the plug-ins are loaded. */
public final class ProxyInitializeEvent {
}
