/*
 * Enables the plug-in on a test server and checks its side effects: the default config file, the
 * attack-speed boost to 1024 and its reset to 4 on disable or quit, and the handling of proxy
 * messages.
 */
package com.welrirex.crpp.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.bukkit.attribute.Attribute;
import org.junit.jupiter.api.Test;

import stubs.paper.StubPlayer;
import stubs.paper.StubServer;

class CrppBukkitPluginTest {

    private static double attackSpeed(StubPlayer player) {
        return player.getAttribute(Attribute.ATTACK_SPEED).getBaseValue();
    }

    @Test
    void enableWritesDefaultConfigAnswersStatusAndDisableResetsAttackSpeed() throws Exception {
        StubServer server = Servers.newServer();
        StubPlayer steve = server.join("Steve", "world");
        CrppBukkitPlugin plugin = Servers.enable(server, null);
        // Ticked after each join or message, since the tests expect the boost and the proxied
        // command only after a scheduler tick.
        server.scheduler.tick();

        assertTrue(new File(server.pluginsFolder, "CooldownRemoverPlusPlus/config.yml").isFile());
        assertEquals(1024.0, attackSpeed(steve));
        assertEquals("true", Servers.status(server, "Global enabled: "));

        server.pluginManager.disablePlugin(plugin);
        // Disabling puts the joined player back to 4, the vanilla base attack speed.
        assertEquals(4.0, attackSpeed(steve));
    }

    @Test
    void joinBoostsAttackSpeedAndQuitResetsIt() throws Exception {
        StubServer server = Servers.newServer();
        Servers.enable(server, null);
        StubPlayer steve = server.join("Steve", "world");
        server.scheduler.tick();
        assertEquals(1024.0, attackSpeed(steve));

        server.quit(steve);
        assertEquals(4.0, attackSpeed(steve));
    }

    @Test
    void joinLeavesAttackSpeedAloneWhenBoostIsOff() throws Exception {
        StubServer server = Servers.newServer();
        // Only the boost switch is off; every other setting keeps its default.
        Servers.enable(server, "cooldown-removal:\n  boost-attack-speed: false\n");
        StubPlayer steve = server.join("Steve", "world");
        server.scheduler.tick();
        assertEquals(4.0, attackSpeed(steve));
    }

    @Test
    void proxyMessageRunsItsCrppCommandAndOtherPayloadsAreIgnored() throws Exception {
        StubServer server = Servers.newServer();
        Servers.enable(server, null);
        StubPlayer steve = server.join("Steve", "world");
        // Lacks the crpp prefix, so ProxyMessageListener ignores it.
        server.getMessenger().dispatchIncomingMessage(steve, "crpp:admin", "cmd:op Steve".getBytes(StandardCharsets.UTF_8));
        server.getMessenger().dispatchIncomingMessage(
                steve, "crpp:admin", "cmd:crpp toggle off".getBytes(StandardCharsets.UTF_8));
        // The accepted command goes to the global queue, which runs on this tick.
        server.scheduler.tick();

        // Had the op payload been dispatched, the console would show that the test server knows no
        // op command.
        assertFalse(server.console.messages.contains("Unknown command: op"));
        assertEquals("false", Servers.status(server, "Global enabled: "));
    }
}
