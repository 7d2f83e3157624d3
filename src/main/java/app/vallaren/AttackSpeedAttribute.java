package app.vallaren;

import org.bukkit.attribute.Attribute;

/**
 * Resolves the attack-speed attribute once at class-load time, trying {@code ATTACK_SPEED} and
 * then {@code GENERIC_ATTACK_SPEED}.
 */
public final class AttackSpeedAttribute {

    private static final Attribute attackSpeed = findAttackSpeed();

    /** Returns the attack-speed attribute, or null if the running server doesn't have one. */
    public static Attribute getAttackSpeed() {
        return attackSpeed;
    }

    private static Attribute findAttackSpeed() {
        for (String name : new String[] {"ATTACK_SPEED", "GENERIC_ATTACK_SPEED"}) {
            try {
                return Attribute.valueOf(name);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return null;
    }
}
