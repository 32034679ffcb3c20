// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks on a clock of ticks (20 a second) that only advance() moves; a task runs when its
 * tick comes, and a delay under one tick means the next tick.
 */
public class BukkitScheduler {

    private record Task(long due, long order, JavaPlugin plugin, Runnable runnable) {}

    private final PriorityQueue<Task> tasks =
            new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingLong(Task::order));
    private long tick;
    private long scheduled;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        schedule(plugin, task, delay);
    }

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay);
    }

    private int schedule(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + Math.max(1, delay), ++scheduled, plugin, task));
        return (int) scheduled;
    }

    /** Moves the clock on tick by tick, running what comes due; a disabled plugin's tasks are dropped. */
    public void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            while (!tasks.isEmpty() && tasks.peek().due() <= tick) {
                Task task = tasks.poll();
                if (!task.plugin().isEnabled()) {
                    continue;
                }
                try {
                    task.runnable().run();
                } catch (RuntimeException e) {
                    Bukkit.getServer().error("Task of " + task.plugin().getName(), e);
                }
            }
        }
    }
}
