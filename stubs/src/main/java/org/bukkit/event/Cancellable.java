// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
