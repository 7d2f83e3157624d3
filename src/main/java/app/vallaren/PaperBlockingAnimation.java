/*
 * Makes an item play the BLOCK use animation by returning a copy of the stack that carries
 * consumable and food data components. A null stack gives null, and the input stack itself is not
 * changed.
 */
package app.vallaren;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.Consumable;
import io.papermc.paper.datacomponent.item.FoodProperties;
import io.papermc.paper.datacomponent.item.consumable.ItemUseAnimation;

import org.bukkit.inventory.ItemStack;

/** Applies BLOCK animation using Paper's data-component API. */
public final class PaperBlockingAnimation implements BlockingAnimation {

    @Override
    public ItemStack apply(ItemStack stack) {
        if (stack == null) {
            return null;
        }
        ItemStack clone = stack.clone();
        // The use lasts 72000 seconds, so it keeps going until the player lets go, and consume
        // particles are turned off.
        clone.setData(
                DataComponentTypes.CONSUMABLE,
                Consumable.consumable()
                        .consumeSeconds(72000f)
                        .animation(ItemUseAnimation.BLOCK)
                        .hasConsumeParticles(false)
                        .build());
        // Zero nutrition and saturation mean the item gives no food, and canAlwaysEat lets the use
        // start even when the player's hunger bar is full.
        clone.setData(
                DataComponentTypes.FOOD,
                FoodProperties.food().nutrition(0).saturation(0f).canAlwaysEat(true).build());
        return clone;
    }

    @Override
    public String describe() {
        return "Paper data-component API";
    }
}
