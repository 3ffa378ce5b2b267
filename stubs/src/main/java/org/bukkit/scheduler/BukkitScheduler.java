// Stand-in for the Bukkit API: runs delayed tasks on a clock of ticks that the console moves.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<Long, List<Runnable>>();
	private long now;
	private int lastTaskId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.computeIfAbsent(now + delay, tick -> new ArrayList<Runnable>()).add(task);
		return ++lastTaskId;
	}

	/**
	 * Moves the clock on by the ticks, running what falls due in order; a failing task is printed.
	 */
	public void tick(long ticks) {
		long end = now + ticks;
		while (!tasks.isEmpty() && tasks.firstKey() <= end) {
			Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
			now = due.getKey();
			for (Runnable task : due.getValue()) {
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace(System.out);
				}
			}
		}
		now = end;
	}
}
