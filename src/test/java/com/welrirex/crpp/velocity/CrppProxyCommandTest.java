/*
 * Loads the Velocity plug-in in this JVM from its velocity-plugin.json on a test proxy where lobby
 * holds two players and games none, then runs /crpp and its suggestions from the console and from
 * a player.
 */
package com.welrirex.crpp.velocity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.velocitypowered.api.proxy.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.velocity.VelocityMain;

/** The Velocity /crpp, loaded from velocity-plugin.json on the stand-in proxy. */
class CrppProxyCommandTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh proxy.
     */
    private final VelocityMain proxy = new VelocityMain("lobby=2", "games=0");

    @BeforeEach
    void load() throws Exception {
        ClassLoader loader = CrppVelocityPlugin.class.getClassLoader();
        try (Reader pluginJson = new InputStreamReader(
                loader.getResourceAsStream("velocity-plugin.json"), StandardCharsets.UTF_8)) {
            proxy.load(loader, pluginJson);
        }
    }

    @Test
    void statusListsBackendsReloadReachesOnlyBackendsWithPlayersOthersAreRefused() {
        proxy.execute(proxy.console, "crpp status");
        assertTrue(proxy.console.messages.containsAll(List.of("  - lobby (2 players)", "  - games (0 players)")));

        proxy.execute(proxy.console, "crpp reload");
        proxy.execute(proxy.console, "crpp give");
        proxy.execute(proxy.console, "crpp foo");
        // Only the reload reached a backend, and only lobby, the one with players; give and foo
        // sent nothing.
        assertEquals(List.of("cmd:crpp reload"), proxy.backend("lobby").received);
        assertEquals(List.of(), proxy.backend("games").received);
        assertTrue(proxy.console.messages.containsAll(List.of(
                "CooldownRemover++ gameplay commands must be run on the backend server, not on the proxy.",
                "Unknown subcommand: foo. Known: [reload, status, toggle]")));
    }

    @Test
    void aPlayerWithoutCrppAdminReachesNoBackend() throws Exception {
        // A player connected to lobby; neither the reload this player runs nor the client message
        // on crpp:admin reaches the backend.
        Player player = proxy.backend("lobby").getPlayersConnected().iterator().next();
        proxy.execute(player, "crpp reload");
        proxy.fromClient("lobby", "crpp:admin", "cmd:crpp toggle off");
        assertEquals(List.of(), proxy.backend("lobby").received);
    }

    @Test
    void suggestsSubcommandsThenToggleArguments() {
        // The proxy offers no debug subcommand, unlike the backend /crpp.
        assertEquals(List.of("reload", "status", "toggle"), proxy.suggest(proxy.console, "crpp "));
        assertEquals(List.of("on", "off", "world"), proxy.suggest(proxy.console, "crpp toggle "));
        // No world names are suggested on the proxy.
        assertEquals(List.of(), proxy.suggest(proxy.console, "crpp toggle world "));
        assertEquals(List.of("on", "off"), proxy.suggest(proxy.console, "crpp toggle world lobby "));
    }
}
