// Stand-in for Minecraft 1.20.1's Level: a client level records the particles added to it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

public class Level {
    private final boolean isClientSide;
    private final List<Particle> particles = new ArrayList<>();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return this.isClientSide;
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this.particles.add(new Particle(particle, x, y, z, 1));
    }

    /** The particles shown in this level, in order. */
    public List<Particle> getParticles() {
        return this.particles;
    }

    public record Particle(ParticleOptions type, double x, double y, double z, int count) {
    }
}
