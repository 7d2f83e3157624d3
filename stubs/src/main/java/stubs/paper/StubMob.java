// Stand-in Paper server (stubs/), for running CooldownRemover++ without one.
package stubs.paper;

import org.bukkit.World;
import org.bukkit.entity.LivingEntity;

/** A living entity, such as a zombie. */
public class StubMob extends StubEntity implements LivingEntity {
    public StubMob(String name, World world) {
        super(name, world);
    }
}
