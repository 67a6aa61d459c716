// Stand-in for Minecraft's FormattedCharSequence (no registry serves Minecraft): one wrapped line of text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
