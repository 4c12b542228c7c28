// Stand-in for Minecraft 1.20.1's ServerLevel: records the particles it sends to the clients.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        this.getParticles().add(new Particle(particle, x, y, z, count));
        return count;
    }
}
