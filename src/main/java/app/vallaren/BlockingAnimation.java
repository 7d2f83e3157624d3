package app.vallaren;

import org.bukkit.inventory.ItemStack;

/**
 * Produces an {@link ItemStack} that carries the {@code consumable} and {@code food} data
 * components with {@code ItemUseAnimation.BLOCK}.
 *
 * <p>Implementations:
 * <ul>
 *   <li>{@link PaperBlockingAnimation} — uses the Paper data-component API.</li>
 *   <li>{@link NmsBlockingAnimation} — uses reflection on the server internals.</li>
 * </ul>
 * Callers can hold a null reference to disable the feature for unsupported platforms.
 */
public interface BlockingAnimation {

    /**
     * Apply BLOCK animation to the given stack.
     *
     * @param stack the item; may be null
     * @return a modified copy of the stack, or null if the stack was null
     */
    ItemStack apply(ItemStack stack);

    /** Short human-readable label for log lines (e.g. {@code "Paper data-component API"}). */
    String describe();
}
