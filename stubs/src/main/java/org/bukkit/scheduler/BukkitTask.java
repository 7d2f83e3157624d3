// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    Plugin getOwner();
}
