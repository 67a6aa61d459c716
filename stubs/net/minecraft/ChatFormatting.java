// Stand-in for Minecraft's ChatFormatting (no registry serves Minecraft); colours are not drawn here.
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    DARK_GRAY,
    AQUA
}
