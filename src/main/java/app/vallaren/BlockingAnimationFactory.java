package app.vallaren;

/**
 * Picks the right {@link BlockingAnimation} implementation for the running server. The Paper
 * data-component API is preferred; NMS reflection is the fallback; if neither applies, returns
 * {@code null} and the blocking packet hook is not registered.
 */
public final class BlockingAnimationFactory {

    /** Auto-detect the best applier. Never returns {@code null} on Paper; NMS may return {@code null}. */
    public static BlockingAnimation createAnimation(Log logger) {
        // Probe for the Paper API by class name; only ClassNotFoundException is swallowed, so an
        // error while building the Paper applier still propagates.
        try {
            Class.forName("io.papermc.paper.datacomponent.DataComponentTypes");
            PaperBlockingAnimation applier = new PaperBlockingAnimation();
            logger.info("Blocking animation: using " + applier.describe());
            return applier;
        } catch (ClassNotFoundException ignored) {
            // Paper data-component API not available
        }
        NmsBlockingAnimation applier = NmsBlockingAnimation.create(logger);
        if (applier != null) {
            logger.info("Blocking animation: using " + applier.describe());
            return applier;
        }
        logger.warn("No blocking animation applier could be initialised — "
                + "the 1.8 animation will be unavailable on this server. "
                + "Cooldown removal and damage reduction still apply.");
        // A null result tells the caller to skip registering the blocking packet hook.
        return null;
    }
}
