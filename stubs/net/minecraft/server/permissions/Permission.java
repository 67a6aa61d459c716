// Stand-in for Minecraft's Permission (no registry serves Minecraft): a permission granted from a level up.
package net.minecraft.server.permissions;

public record Permission(int level) {
}
