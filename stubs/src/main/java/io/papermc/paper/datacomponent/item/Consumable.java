// Stand-in for Paper's API (stubs/): only the members that are used.
package io.papermc.paper.datacomponent.item;

import io.papermc.paper.datacomponent.DataComponentBuilder;
import io.papermc.paper.datacomponent.item.consumable.ItemUseAnimation;

public interface Consumable {

    float consumeSeconds();
    ItemUseAnimation animation();
    boolean hasConsumeParticles();

    static Builder consumable() {
        record Value(float consumeSeconds, ItemUseAnimation animation, boolean hasConsumeParticles)
                implements Consumable {
        }
        return new Builder() {
            private float seconds = 1.6f;
            private ItemUseAnimation animation = ItemUseAnimation.EAT;
            private boolean particles = true;

            @Override public Builder consumeSeconds(float value) { seconds = value; return this; }
            @Override public Builder animation(ItemUseAnimation value) { animation = value; return this; }
            @Override public Builder hasConsumeParticles(boolean value) { particles = value; return this; }
            @Override public Consumable build() { return new Value(seconds, animation, particles); }
        };
    }

    interface Builder extends DataComponentBuilder<Consumable> {
        Builder consumeSeconds(float consumeSeconds);
        Builder animation(ItemUseAnimation animation);
        Builder hasConsumeParticles(boolean hasConsumeParticles);
    }
}
