/*
 * Checks the per-tick particle hooks against levels that record what they show. FireTrailCompat
 * keeps an on/off flag per patch and, while it is on, sends flames at the player on a server level
 * only. ProjectileParticleCompat spreads flames along a projectile's path, and
 * ProjectileParticleCompat126 sends the projectile's own trail particle from server levels only.
 */
package renvitia.infernal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import renvitia.infernal.compat.FireTrailCompat;
import renvitia.infernal.compat.ProjectileParticleCompat;
import renvitia.infernal.compat.ProjectileParticleCompat126;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** The fire trail and the projectile flames. */
class ParticleHooksTest {
    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void anActiveFireTrailSendsFiveFlamesOnAServerLevelOnly() {
        ServerPlayerPatch patch = TestHost.player(TestHost.gauntlet());
        patch.getOriginal().setPos(10.0D, 64.0D, 3.0D);
        Level level = patch.getOriginal().level();
        // Off by default: a tick before setActive adds nothing.
        FireTrailCompat.tick(patch);
        assertEquals(List.of(), level.getParticles());
        FireTrailCompat.setActive(patch, true);
        FireTrailCompat.tick(patch);
        // A player at (10, 64, 3) gives one send of 5 flames at (10.5, 65.5, 3.5), half a block
        // over on x and z and one and a half up.
        assertEquals(List.of(new Level.Particle(ParticleTypes.FLAME, 10.5D, 65.5D, 3.5D, 5)), level.getParticles());
        FireTrailCompat.setActive(patch, false);
        FireTrailCompat.tick(patch);
        // Once it is switched off, a tick adds nothing, so the list still holds only the first
        // send.
        assertEquals(1, level.getParticles().size());

        // A client level records particles too, as the next test shows, yet the trail sends
        // nothing there.
        PlayerPatch<Player> client = new PlayerPatch<>(new Player(new Level(true)));
        FireTrailCompat.setActive(client, true);
        FireTrailCompat.tick(client);
        assertEquals(List.of(), client.getOriginal().level().getParticles());
    }

    @Test
    void aMovingProjectileLeavesFourteenFlamesBehindIt() {
        Level level = new Level(true);
        AbstractHurtingProjectile projectile = new AbstractHurtingProjectile(level, ParticleTypes.SMALL_FLAME);
        projectile.setPos(1.0D, 2.0D, 3.0D);
        // Moving 0.8 along x from x 1, each flame must land strictly between 0.7 and 1.1, around
        // and behind the start. It must be FLAME even though the projectile's own particle is
        // SMALL_FLAME.
        projectile.setDeltaMovement(0.8D, 0.0D, 0.0D);
        ProjectileParticleCompat.tick(projectile);
        assertEquals(14, level.getParticles().size());
        for (Level.Particle particle : level.getParticles()) {
            assertEquals(ParticleTypes.FLAME, particle.type());
            assertTrue(particle.x() > 1.0D - 0.2D - 0.1D && particle.x() < 1.1D, String.valueOf(particle));
        }
    }

    @Test
    void aServerLevelSendsSevenOfTheProjectilesTrailParticle() {
        AbstractHurtingProjectile projectile = new AbstractHurtingProjectile(new ServerLevel(), ParticleTypes.SMALL_FLAME);
        projectile.setPos(1.0D, 2.0D, 3.0D);
        ProjectileParticleCompat126.tick(projectile);
        // Seven of the projectile's own SMALL_FLAME particles, sent at its position raised 0.08 on
        // y.
        assertEquals(List.of(new Level.Particle(ParticleTypes.SMALL_FLAME, 1.0D, 2.08D, 3.0D, 7)), projectile.level().getParticles());

        // On a client level nothing is sent.
        AbstractHurtingProjectile onClient = new AbstractHurtingProjectile(new Level(true), ParticleTypes.SMALL_FLAME);
        ProjectileParticleCompat126.tick(onClient);
        assertEquals(List.of(), onClient.level().getParticles());
    }
}
