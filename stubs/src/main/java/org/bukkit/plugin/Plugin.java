// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    String getName();
    Logger getLogger();
    void onEnable();
    void onDisable();
}
