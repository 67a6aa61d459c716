// Stand-in for Minecraft's ServerLevel (no registry serves Minecraft): the server's level, which the host
// advances tick by tick and whose weather, time, biome and blocks it sets.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public long getDefaultClockTime() {
        return clockTime;
    }

    public void setDefaultClockTime(long time) {
        clockTime = time;
    }

    public void setDimension(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public void setBiomeTemperature(float temperature) {
        biome = new Biome(temperature);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    /**
     * Only advances both clocks here, whereas Minecraft's tick also runs weather, entities and
     * blocks.
     */
    public void tick() {
        gameTime++;
        clockTime++;
    }
}
