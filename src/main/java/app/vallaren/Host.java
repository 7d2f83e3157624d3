package app.vallaren;

/**
 * Small host abstraction the rest of vallaren depends on
 * (logging, scheduling, platform).
 */
public interface Host {

    /** Platform name: Folia, or the server's name (Paper, Spigot, ...). */
    String getPlatformName();

    /** Logger used by the enrichment subsystem. */
    Log getLogger();

    /** Scheduler used to dispatch work. */
    Scheduler getScheduler();

    /** Whether the server is Folia. */
    boolean isFolia();
}
