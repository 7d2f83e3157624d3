/*
 * Runs /crpp from the console and a player on a fresh server with an extra arena world, and reads
 * the plug-in's state back through the status command. The console helper clears the console's
 * messages before dispatching and returns a copy, so each call sees only its own replies.
 */
package com.welrirex.crpp.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.paper.StubPlayer;
import stubs.paper.StubServer;

/** /crpp through CrppCommandExecutor and CrppTabCompleter. */
class CrppCommandTest {

    private StubServer server;

    @BeforeEach
    void start() throws Exception {
        server = Servers.newServer();
        server.world("arena");
        Servers.enable(server, null);
    }

    private List<String> console(String commandLine) {
        server.console.messages.clear();
        server.dispatchCommand(server.console, commandLine);
        return List.copyOf(server.console.messages);
    }

    @Test
    void toggleToggleWorldReloadAndDebugChangeTheState() throws Exception {
        // With no argument the global switch flips, here from true to false.
        console("crpp toggle");
        assertEquals("false", Servers.status(server, "Global enabled: "));
        console("crpp toggle on");
        assertEquals("true", Servers.status(server, "Global enabled: "));

        console("crpp toggle world arena off");
        assertEquals("{arena=false}", Servers.status(server, "World overrides: "));

        Files.writeString(server.pluginsFolder.toPath().resolve("CooldownRemoverPlusPlus/config.yml"),
                "sword-blocking:\n  reduction-percent: 30\n  hold-based: false\n  window-ticks: 4\n");
        assertEquals(List.of("CooldownRemover++ configuration reloaded."), console("crpp reload"));
        // The reload applied the new window of 4 ticks and 30 percent reduction.
        assertEquals("true (window 4t, 30% reduction)", Servers.status(server, "Sword blocking: "));
        // Reloading also drops the arena override, so no override line remains and status yields
        // null.
        assertNull(Servers.status(server, "World overrides: "));

        assertEquals(List.of("Debug logging: ON"), console("crpp debug on"));
    }

    @Test
    void tabCompletesEachArgument() {
        assertEquals(List.of("reload", "status", "toggle", "debug"), server.tabComplete(server.console, "crpp "));
        assertEquals(List.of("on", "off", "world"), server.tabComplete(server.console, "crpp toggle "));
        // here is offered first, then each world name.
        assertEquals(List.of("here", "world", "arena"), server.tabComplete(server.console, "crpp toggle world "));
        assertEquals(List.of("on", "off"), server.tabComplete(server.console, "crpp toggle world arena "));
        assertEquals(List.of("on", "off"), server.tabComplete(server.console, "crpp debug "));
        // status takes no arguments, so nothing is offered.
        assertEquals(List.of(), server.tabComplete(server.console, "crpp status "));
    }

    @Test
    void refusesWithoutPermissionAndExplainsBadArguments() {
        StubPlayer steve = server.join("Steve", "world");
        server.dispatchCommand(steve, "crpp toggle");
        // A non-op player is refused and the global switch stays on.
        assertEquals(List.of("You don't have permission to do that."), steve.messages);
        assertEquals("true", Servers.status(server, "Global enabled: "));

        steve.setOp(true);
        server.dispatchCommand(steve, "crpp toggle world here off");
        // here resolves to the player's own world; the reply is at index 1 because the refusal
        // above is still at 0.
        assertEquals("World 'world' override set to: OFF", steve.messages.get(1));

        // The console has no world, so here is refused.
        assertEquals(List.of("Console must specify a world name explicitly."), console("crpp toggle world here off"));
        assertEquals(List.of("Usage: /crpp toggle world <here|name> <on|off>"), console("crpp toggle world arena maybe"));
        assertEquals(List.of("Usage: /crpp debug <on|off>"), console("crpp debug maybe"));
        // An unknown subcommand prints the help, which includes the reload line.
        assertTrue(console("crpp nonsense").contains("/crpp reload - reload config"));
    }
}
