// Stand-in for Minecraft's CommandSourceStack (no registry serves Minecraft): who runs a command (a player, or the
// console when there is none), with what permission level, and where its feedback goes (message, is failure).
package net.minecraft.commands;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final PermissionSet permissions;
    private final BiConsumer<Component, Boolean> feedback;

    public CommandSourceStack(ServerPlayer player, int permissionLevel, BiConsumer<Component, Boolean> feedback) {
        this.player = player;
        this.permissions = new PermissionSet(permissionLevel);
        this.feedback = feedback;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    /**
     * broadcastToAdmins is ignored; in the game, true also informs operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        feedback.accept(message.get(), false);
    }

    public void sendFailure(Component message) {
        feedback.accept(message, true);
    }
}
