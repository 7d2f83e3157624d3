/*
 * Checks that PaperBlockingAnimation marks a copy of a sword with a consumable that uses the block
 * animation, and that the factory chooses it when Paper's data component API is on the class path.
 */
package app.vallaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.consumable.ItemUseAnimation;

import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class BlockingAnimationTest {

    @Test
    void paperAnimationGivesACopyTheBlockConsumable() {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemStack shown = new PaperBlockingAnimation().apply(sword);

        assertEquals(ItemUseAnimation.BLOCK, shown.getData(DataComponentTypes.CONSUMABLE).animation());
        assertTrue(shown.getData(DataComponentTypes.FOOD).canAlwaysEat());
        assertEquals(Material.DIAMOND_SWORD, shown.getType());
        // The original sword has no consumable afterwards, so apply changed a copy, not its
        // argument.
        assertNull(sword.getData(DataComponentTypes.CONSUMABLE));
        // A null stack yields null rather than an exception.
        assertNull(new PaperBlockingAnimation().apply(null));
    }

    @Test
    void factoryPicksPaperAnimationWhereItsApiIsPresent() {
        BlockingAnimation animation =
                BlockingAnimationFactory.createAnimation(new PluginLogger(Logger.getAnonymousLogger()));
        assertInstanceOf(PaperBlockingAnimation.class, animation);
    }
}
