// Stand-in for Minecraft's PermissionSet (no registry serves Minecraft): what a command source's level allows.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(Permission permission) {
        return level >= permission.level();
    }
}
