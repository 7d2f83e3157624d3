package app.vallaren;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Determines whether the event's damager represents a living attacker
 * (or a projectile whose shooter is a living entity).
 */
public final class AttackerCheck {

    public static boolean isLivingAttacker(EntityDamageByEntityEvent event) {
        Entity damager = event.getDamager();
        if (damager instanceof Player || damager instanceof LivingEntity) return true;
        if (damager instanceof Projectile projectile) {
            return projectile.getShooter() instanceof LivingEntity;
        }
        return false;
    }
}
