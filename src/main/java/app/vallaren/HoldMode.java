package app.vallaren;

/** Activation modes for a {@link Session}. */
public enum HoldMode {
    /** Remain active until explicitly released. */
    HOLD,
    /** Active for a bounded window and then self-expire. */
    WINDOW
}
