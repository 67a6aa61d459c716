// Stand-in for Minecraft's SoundEvent (no registry serves Minecraft): sounds are named, not played.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
