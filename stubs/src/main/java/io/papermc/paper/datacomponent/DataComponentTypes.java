// Stand-in for Paper's API (stubs/): only the members that are used.
package io.papermc.paper.datacomponent;

import io.papermc.paper.datacomponent.item.Consumable;
import io.papermc.paper.datacomponent.item.FoodProperties;

public final class DataComponentTypes {

    public static final DataComponentType.Valued<Consumable> CONSUMABLE = new DataComponentType.Valued<>() {
    };
    public static final DataComponentType.Valued<FoodProperties> FOOD = new DataComponentType.Valued<>() {
    };

    private DataComponentTypes() {
    }
}
