// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.attribute;

public interface Attribute {

    Attribute ATTACK_SPEED = new Attribute() {
    };

    /** Paper's legacy lookup by constant name; throws for a name it doesn't know. */
    static Attribute valueOf(String name) {
        if (name.equals("ATTACK_SPEED")) {
            return ATTACK_SPEED;
        }
        throw new IllegalArgumentException("No attribute " + name);
    }
}
