package app.vallaren;

/**
 * Minimal logging surface used by vallaren.
 */
public interface Log {
    /**
     * Each method takes a finished message; there is no level or format argument.
     */
    void info(String msg);
    void warn(String msg);
    void debug(String msg);
}
