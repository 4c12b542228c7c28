// Stand-in for Minecraft 1.20.1's AbstractHurtingProjectile: a projectile with its own trail particle.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbstractHurtingProjectile extends Entity {
    private final ParticleOptions trailParticle;

    public AbstractHurtingProjectile(Level level, ParticleOptions trailParticle) {
        super(level);
        this.trailParticle = trailParticle;
    }

    public ParticleOptions getTrailParticle() {
        return this.trailParticle;
    }
}
