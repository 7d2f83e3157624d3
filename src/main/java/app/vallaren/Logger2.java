package app.vallaren;

/**
 * Minimal logging surface used by vallaren.
 */
public interface Logger2 {
    void info(String msg);
    void warn(String msg);
    void debug(String msg);
}
