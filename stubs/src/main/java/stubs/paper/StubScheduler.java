// Stand-in Paper server (stubs/), for running CooldownRemover++ without one.
package stubs.paper;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Holds tasks until the tick they are due on; {@link #tick()} is one server tick. */
public final class StubScheduler implements BukkitScheduler {

    private record Task(Plugin getOwner, Runnable runnable, long due) implements BukkitTask {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delayTicks) {
        Task scheduled = new Task(plugin, task, currentTick + Math.max(1, delayTicks));
        tasks.add(scheduled);
        return scheduled;
    }

    /** Advances one tick and runs the tasks due by then, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.runnable().run());
    }

    void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.getOwner() == plugin);
    }
}
