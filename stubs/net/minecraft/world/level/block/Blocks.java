// Stand-in for Minecraft's Blocks (no registry serves Minecraft): the blocks the mod and the example host name.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = new Block(Identifier.parse("air"));
    public static final Block STONE = new Block(Identifier.parse("stone"));
    public static final Block LAVA = new Block(Identifier.parse("lava"));

    private Blocks() {
    }
}
