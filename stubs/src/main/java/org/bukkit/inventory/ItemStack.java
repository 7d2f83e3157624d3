// Stand-in for Paper's API (stubs/): only the members that are used.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentType;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ItemStack implements Cloneable {

    private final Material type;
    private final Map<DataComponentType, Object> data = new HashMap<>();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public <T> void setData(DataComponentType.Valued<T> component, T value) {
        data.put(component, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataComponentType.Valued<T> component) {
        // Only values set on this stack come back, else null; Paper also answers the type's
        // default components.
        return (T) data.get(component);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.data.putAll(data);
        return copy;
    }
}
