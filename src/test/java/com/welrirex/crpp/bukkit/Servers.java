package com.welrirex.crpp.bukkit;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.paper.StubServer;

/** Starts the stand-in Paper server under target/ and enables CrppBukkitPlugin on it as Paper does. */
final class Servers {

    static StubServer newServer() throws IOException {
        // Each server gets its own temp folder under target/servers, which is not deleted
        // afterwards.
        Path parent = Files.createDirectories(Path.of("target", "servers"));
        return new StubServer(Files.createTempDirectory(parent, "paper").toFile());
    }

    /** Enables the plug-in; a non-null config is written as its config.yml first. */
    static CrppBukkitPlugin enable(StubServer server, String config) throws Exception {
        // Written before loading, so enable reads this config instead of writing the default.
        if (config != null) {
            Path dataFolder = Files.createDirectories(server.pluginsFolder.toPath().resolve("CooldownRemoverPlusPlus"));
            Files.writeString(dataFolder.resolve("config.yml"), config);
        }
        ClassLoader loader = CrppBukkitPlugin.class.getClassLoader();
        // plugin.yml comes from the same class loader as the plug-in class.
        try (InputStream pluginYml = loader.getResourceAsStream("plugin.yml")) {
            return (CrppBukkitPlugin) server.load(loader, pluginYml);
        }
    }

    /** The rest of the {@code /crpp status} line that starts with the prefix, or null if none does. */
    static String status(StubServer server, String prefix) {
        // Cleared first, so only this status output is searched, and the first matching line wins.
        server.console.messages.clear();
        server.dispatchCommand(server.console, "crpp status");
        return server.console.messages.stream().filter(line -> line.startsWith(prefix))
                .map(line -> line.substring(prefix.length())).findFirst().orElse(null);
    }
}
