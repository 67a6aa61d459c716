// Stand-in for Minecraft's ServerStatsCounter (no registry serves Minecraft): a player's statistics.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class ServerStatsCounter {
    private final Map<Object, Integer> values = new HashMap<>();

    public <T> int getValue(StatType<T> type, T stat) {
        // The type is ignored here, whereas Minecraft keys each value by type and stat together.
        return values.getOrDefault(stat, 0);
    }

    public void increment(Object stat, int amount) {
        values.merge(stat, amount, Integer::sum);
    }
}
