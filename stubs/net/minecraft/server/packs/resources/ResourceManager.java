// Stand-in for Minecraft 1.20.1's ResourceManager: what Epic Fight's reloads are handed when resources load.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
