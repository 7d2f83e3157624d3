// Stand-in Paper server (stubs/), for running CooldownRemover++ without one.
package stubs.paper;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;

/** The server console, which has every permission. */
public final class StubConsole implements ConsoleCommandSender {

    /** Every message the console was sent, in order. */
    public final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(getName() + " <- " + message);
    }

    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean hasPermission(String permission) { return true; }
}
