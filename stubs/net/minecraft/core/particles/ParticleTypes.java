// Stand-in for Minecraft 1.20.1's ParticleTypes: the particles the callers name.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType FLAME = new SimpleParticleType("minecraft:flame");
    public static final SimpleParticleType SMALL_FLAME = new SimpleParticleType("minecraft:small_flame");
}
