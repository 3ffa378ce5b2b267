// Stand-in for the Bukkit API: anything in a world that events can concern.
package org.bukkit.entity;

public interface Entity {
}
