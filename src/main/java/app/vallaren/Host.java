package app.vallaren;

/**
 * Small host abstraction the rest of vallaren depends on
 * (logging, scheduling, enable-state).
 */
public interface Host {

    /** Host identifier. */
    String getVersion();

    /** Logger used by the enrichment subsystem. */
    Logger2 getLogger();

    /** Scheduler used to dispatch work. */
    Scheduler getScheduler();

    /** Whether the host is currently enabled. */
    boolean isEnabled();
}
