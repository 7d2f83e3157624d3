// Stand-in Paper server (stubs/), for running CooldownRemover++ without one.
package stubs.paper;

import org.bukkit.World;
import org.bukkit.entity.Projectile;
import org.bukkit.projectiles.ProjectileSource;

/** A projectile, such as an arrow, with whoever shot it (null for none). */
public final class StubProjectile extends StubEntity implements Projectile {

    private final ProjectileSource shooter;

    public StubProjectile(String name, World world, ProjectileSource shooter) {
        super(name, world);
        this.shooter = shooter;
    }

    @Override
    public ProjectileSource getShooter() {
        return shooter;
    }
}
