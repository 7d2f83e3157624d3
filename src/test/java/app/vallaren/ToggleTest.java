/*
 * Checks how Toggle.isAllowed combines its own switch and per-world overrides with the settings'
 * blacklist, whitelist and enabled flag.
 */
package app.vallaren;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

class ToggleTest {

    @Test
    void isAllowedFollowsSwitchesOverridesWhitelistAndBlacklist() {
        Toggle toggle = new Toggle();
        Settings blacklist = Settings.builder().setBlacklist(Set.of("nether")).build();
        assertTrue(toggle.isAllowed("world", blacklist));
        assertFalse(toggle.isAllowed("nether", blacklist));
        // An override set to true lets a blacklisted world through.
        toggle.setOverride("nether", true);
        assertTrue(toggle.isAllowed("nether", blacklist));

        Settings whitelist = Settings.builder().setWhitelist(Set.of("arena")).build();
        assertTrue(toggle.isAllowed("arena", whitelist));
        assertFalse(toggle.isAllowed("world", whitelist));

        // With the toggle switched off, even a whitelisted world is refused.
        toggle.setEnabled(false);
        assertFalse(toggle.isAllowed("arena", whitelist));
        // Settings that disable the plug-in refuse any world, even for a fresh toggle.
        assertFalse(new Toggle().isAllowed("world", Settings.builder().setEnabled(false).build()));
    }
}
