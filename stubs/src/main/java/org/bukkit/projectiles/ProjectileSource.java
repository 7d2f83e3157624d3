// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
