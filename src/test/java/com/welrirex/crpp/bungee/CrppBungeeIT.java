/*
 * Starts a separate Java process running the BungeeCord test proxy with the built plug-in jar and
 * two backends, lobby with two players and games with none, writes console commands to its input
 * and checks its output lines after it exits.
 */
package com.welrirex.crpp.bungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The BungeeCord /crpp, in the built jar on the stand-in proxy, started as the README starts it:
 * BungeeCord's plugin class loader needs the plug-in off the class path.
 */
class CrppBungeeIT {

    @Test
    void statusListsBackendsReloadReachesOnlyBackendsWithPlayersOthersAreRefused() throws Exception {
        // Error output is discarded, so only standard output lines are checked.
        Process proxy = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "stubs/target/crpp-stubs-2.0.0.jar" + File.pathSeparator + "stubs/target/lib/*",
                "stubs.bungee.BungeeMain", "target/CooldownRemoverPlusPlus-2.0.0.jar", "lobby=2", "games=0")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Closing the writer ends the proxy's input; reading all bytes then waits until its output
        // closes.
        try (Writer in = new OutputStreamWriter(proxy.getOutputStream(), StandardCharsets.UTF_8)) {
            // The last line sends a client's message on crpp:admin from lobby, which
            // onPluginMessage cancels.
            in.write("crpp status\ncrpp reload\ncrpp give\ncrpp foo\nclient lobby crpp:admin cmd:crpp toggle off\n");
        }
        List<String> out = new String(proxy.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        assertTrue(proxy.waitFor(60, TimeUnit.SECONDS));

        assertTrue(out.containsAll(List.of(
                "CONSOLE <-   - lobby (2 players)",
                "CONSOLE <-   - games (0 players)",
                "lobby <- crpp:admin: cmd:crpp reload",
                "CONSOLE <- CooldownRemover++ gameplay commands must be run on the backend server, not on the proxy.",
                "CONSOLE <- Unknown subcommand: foo. Known: [reload, status, toggle]")), out::toString);
        // Exactly one forward, the reload to lobby; games, the refused give and the client message
        // send none.
        assertEquals(1, out.stream().filter(line -> line.contains(" <- crpp:admin: ")).count());
    }
}
