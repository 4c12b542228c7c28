// Stand-in for Minecraft 1.20.1's ParticleOptions: a particle a level can show.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
