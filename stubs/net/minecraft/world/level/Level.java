// Stand-in for Minecraft's Level (no registry serves Minecraft): dimension, time, weather, one biome and the
// blocks placed in it (air elsewhere).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");

    protected ResourceKey<Level> dimension = OVERWORLD;
    protected long gameTime;
    protected long clockTime;
    protected boolean raining;
    protected Biome biome = new Biome(0.8F);
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    private static ResourceKey<Level> dimensionKey(String path) {
        return new ResourceKey<>(Identifier.parse("dimension"), Identifier.parse(path));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        // Always false here, so every caller takes the server path; Minecraft's client-side levels
        // return true.
        return false;
    }

    public long getGameTime() {
        return gameTime;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return Holder.direct(biome);
    }

    public boolean isRainingAt(BlockPos pos) {
        // Minecraft also requires open sky and a biome where it rains rather than snows; here only
        // the weather flag and dimension count.
        return raining && dimension == OVERWORLD;
    }

    public boolean isDarkOutside() {
        long time = Math.floorMod(clockTime, 24_000L);
        return time >= 12_542L && time < 23_460L;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public EnvironmentAttributeSystem environmentAttributes() {
        return new EnvironmentAttributeSystem(this);
    }
}
