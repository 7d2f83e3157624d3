package com.welrirex.crpp.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.attribute.Attribute;
import org.junit.jupiter.api.Test;

import stubs.paper.StubPlayer;
import stubs.paper.StubServer;

class CrppBukkitPluginTest {

    @Test
    void enableWritesDefaultConfigAnswersStatusAndDisableResetsAttackSpeed() throws Exception {
        StubServer server = Servers.newServer();
        StubPlayer steve = server.join("Steve", "world");
        CrppBukkitPlugin plugin = Servers.enable(server, null);
        server.scheduler.tick();

        assertTrue(new File(server.pluginsFolder, "CooldownRemoverPlusPlus/config.yml").isFile());
        assertEquals(1024.0, steve.getAttribute(Attribute.ATTACK_SPEED).getBaseValue());
        server.dispatchCommand(server.console, "crpp status");
        assertTrue(server.console.messages.contains("Global enabled: true"), server.console.messages::toString);

        server.pluginManager.disablePlugin(plugin);
        assertEquals(4.0, steve.getAttribute(Attribute.ATTACK_SPEED).getBaseValue());
    }
}
