// Stand-in for Minecraft's RegistryFriendlyByteBuf (no registry serves Minecraft): the buffer payloads travel in.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
