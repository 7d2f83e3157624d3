package app.vallaren;

import java.util.logging.Logger;

/** Thin Log adapter backed by java.util.logging. Debug output is only written when enabled via setDebug. */
public final class PluginLogger implements Log {

    private final Logger logger;
    /**
     * Volatile so that a setDebug call on one thread is seen by debug calls on other threads.
     */
    private volatile boolean debug;

    public PluginLogger(Logger logger) {
        this.logger = logger;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void info(String message) {
        logger.info(message);
    }

    @Override
    public void warn(String message) {
        logger.warning(message);
    }

    @Override
    public void debug(String message) {
        if (debug) {
            // Debug lines are written at INFO with a prefix, so they show without changing the
            // logger's level.
            logger.info("[debug] " + message);
        }
    }
}
