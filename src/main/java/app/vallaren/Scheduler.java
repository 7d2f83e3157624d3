package app.vallaren;

import java.util.UUID;

/**
 * Scheduler abstraction for running work globally or scoped to an entity.
 */
public interface Scheduler {

    /** Run a task on the global task queue. */
    void runGlobal(Runnable task);

    /** Run a task scoped to a specific entity. */
    void runForEntity(UUID uuid, Runnable task);

    /**
     * Schedule a one-shot entity-scoped task after {@code delayTicks} server ticks.
     */
    void runForEntityLater(UUID uuid, long delayTicks, Runnable task);
}
