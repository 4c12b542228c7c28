// Stand-in for Minecraft 1.20.1's AbstractHurtingProjectile: a projectile with a trail particle.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbstractHurtingProjectile extends Entity {
    public AbstractHurtingProjectile(Level level) {
        super(level);
    }

    public ParticleOptions getTrailParticle() {
        return ParticleTypes.SMOKE;
    }
}
