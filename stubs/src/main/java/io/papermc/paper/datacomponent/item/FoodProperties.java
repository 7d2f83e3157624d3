// Stand-in for Paper's API (stubs/): only the members that are used.
package io.papermc.paper.datacomponent.item;

import io.papermc.paper.datacomponent.DataComponentBuilder;

public interface FoodProperties {

    int nutrition();
    float saturation();
    boolean canAlwaysEat();

    static Builder food() {
        record Value(int nutrition, float saturation, boolean canAlwaysEat) implements FoodProperties {
        }
        return new Builder() {
            private int nutrition;
            private float saturation;
            private boolean canAlwaysEat;

            @Override public Builder nutrition(int value) { nutrition = value; return this; }
            @Override public Builder saturation(float value) { saturation = value; return this; }
            @Override public Builder canAlwaysEat(boolean value) { canAlwaysEat = value; return this; }
            @Override public FoodProperties build() { return new Value(nutrition, saturation, canAlwaysEat); }
        };
    }

    interface Builder extends DataComponentBuilder<FoodProperties> {
        Builder nutrition(int nutrition);
        Builder saturation(float saturation);
        Builder canAlwaysEat(boolean canAlwaysEat);
    }
}
