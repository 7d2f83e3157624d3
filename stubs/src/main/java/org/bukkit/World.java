// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit;

public interface World {
    String getName();
}
