// Stand-in for Minecraft's Identifier (no registry serves Minecraft): a namespaced id.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    /** "minecraft" is the namespace when the text names none. */
    public static Identifier parse(String text) {
        // No character check here, whereas Minecraft's parse throws on an invalid id.
        int colon = text.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
