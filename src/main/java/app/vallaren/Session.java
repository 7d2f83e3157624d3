package app.vallaren;

import java.util.UUID;

/**
 * One player's activation in the {@link PlayerRegistry}: who, since when, in which
 * {@link HoldMode}, and until when ({@code Long.MAX_VALUE} for {@link HoldMode#HOLD}).
 */
public record Session(UUID uuid, long startMillis, HoldMode mode, long expiresAtMillis) {

    public boolean isExpired(long nowMillis) {
        return nowMillis >= expiresAtMillis;
    }
}
