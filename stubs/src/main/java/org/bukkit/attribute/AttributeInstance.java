// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.attribute;

public interface AttributeInstance {
    double getBaseValue();
    void setBaseValue(double value);
    double getDefaultValue();
}
