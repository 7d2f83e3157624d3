// Stand-in Paper server (stubs/), for running CooldownRemover++ without one.
package stubs.paper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts the stand-in server with a plug-in jar and drives it with lines typed on standard input
 * (see the README), running one tick after each line.
 * Arguments: the plug-in jar, then the server folder (target/paper-server if left out).
 */
public final class PaperMain {

    private static final Set<String> PLAYER_LINES = Set.of("quit", "give", "slot", "use", "swing", "attr", "op", "as");

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File(args.length > 1 ? args[1] : "target/paper-server"));
        URLClassLoader loader = new URLClassLoader(
                new URL[] {new File(args[0]).toURI().toURL()}, PaperMain.class.getClassLoader());
        JavaPlugin plugin;
        try (InputStream pluginYml = loader.findResource("plugin.yml").openStream()) {
            plugin = server.load(loader, pluginYml);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!line.isBlank()) {
                    run(server, line);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            // The clock advances one tick only after each input line, even a blank or failed one,
            // whereas Paper ticks on its own about twenty times a second; tasks a line schedules
            // run before the next line is read.
            server.scheduler.tick();
        }
        server.pluginManager.disablePlugin(plugin);
    }

    private static void run(StubServer server, String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        StubPlayer player = words.length > 1 ? server.player(words[1]) : null;
        if (player == null && PLAYER_LINES.contains(words[0])) {
            System.out.println("no player " + (words.length > 1 ? words[1] : "named"));
            return;
        }
        switch (words[0]) {
            case "join" -> server.join(words[1], words.length > 2 ? words[2] : "world");
            case "quit" -> server.quit(player);
            case "give" -> player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2].toUpperCase())));
            case "slot" -> {
                int slot = Integer.parseInt(words[2]);
                server.pluginManager.callEvent(new PlayerItemHeldEvent(player, slot));
                player.getInventory().setHeldItemSlot(slot);
            }
            case "use" -> server.pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
            case "swing" -> server.pluginManager.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
            case "hit" -> hit(server, words[1], server.player(words[2]), Double.parseDouble(words[3]));
            case "attr" -> System.out.println(words[1] + " attack speed: "
                    + player.getAttribute(Attribute.ATTACK_SPEED).getBaseValue());
            case "op" -> player.setOp(true);
            case "as" -> server.dispatchCommand(player, String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
            case "message" -> server.getOnlinePlayers().stream().findFirst().ifPresentOrElse(
                    carrier -> server.getMessenger().dispatchIncomingMessage(carrier, "crpp:admin",
                            line.trim().substring("message ".length()).getBytes(StandardCharsets.UTF_8)),
                    () -> System.out.println("no player online to carry the message"));
            case "tab" -> System.out.println(server.tabComplete(server.console, line.substring(line.indexOf("tab ") + 4)));
            // This passes wall-clock time without ticking, so scheduled tasks still wait for the
            // tick that follows this line.
            case "wait" -> Thread.sleep(Long.parseLong(words[1]));
            default -> server.dispatchCommand(server.console, line);
        }
    }

    /** DAMAGER is an online player's name, zombie, arrow (shot by a zombie) or tnt. */
    private static void hit(StubServer server, String damagerName, StubPlayer victim, double amount) {
        Entity damager = switch (damagerName) {
            case "zombie" -> new StubMob("zombie", victim.getWorld());
            case "arrow" -> new StubProjectile("arrow", victim.getWorld(), new StubMob("zombie", victim.getWorld()));
            case "tnt" -> new StubEntity("tnt", victim.getWorld());
            default -> server.player(damagerName);
        };
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, victim, amount);
        server.pluginManager.callEvent(event);
        System.out.println(victim.getName() + " takes " + (event.isCancelled() ? 0.0 : event.getDamage()) + " damage");
    }
}
