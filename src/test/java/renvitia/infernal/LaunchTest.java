/*
 * Checks LaunchCompat, which the attack host calls around each hit. beforeHit returns the hit
 * count, the victims are added to the attacker's list of actually hit entities, and then afterHit
 * launches the ones that are new. Victims of a FALL-stun phase, or of any Shoryuken hit, get
 * upward speed and a push away from the attacker, scaled by impact and knockback resistance. A
 * player patch does not launch a player victim, and a victim already launched is launched again
 * once the hit list has been cleared.
 */
package renvitia.infernal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import renvitia.infernal.compat.LaunchCompat;
import renvitia.infernal.gameasset.InfernalAnimations;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackPhaseProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;
import yesman.epicfight.world.entity.ai.attributes.EpicFightAttributes;

/** Launching the victims of FALL-stun and Shoryuken hits. */
class LaunchTest {
    /**
     * Bare phases that differ only in stun type, so whether a launch happens depends on that
     * property alone.
     */
    static final AttackAnimation.Phase FALL = new AttackAnimation.Phase().addProperty(AttackPhaseProperty.STUN_TYPE, StunType.FALL);
    static final AttackAnimation.Phase SHORT = new AttackAnimation.Phase().addProperty(AttackPhaseProperty.STUN_TYPE, StunType.SHORT);

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    /**
     * Puts the victim at height 0 with the given x and z; the push direction follows this
     * position.
     */
    static LivingEntity at(LivingEntity entity, double x, double z) {
        entity.setPos(x, 0.0D, z);
        return entity;
    }

    /** The host's order: the hit count before the hit, the hits, then the hook after it. */
    static void hit(Object animation, ServerPlayerPatch attacker, AttackAnimation.Phase phase, LivingEntity... victims) {
        // The count taken before the hit lets afterHit tell the victims this hit added from those
        // already in the list.
        int before = LaunchCompat.beforeHit(attacker);
        attacker.getCurrentlyActuallyHitEntities().addAll(List.of(victims));
        LaunchCompat.afterHit(animation, attacker, phase, before);
    }

    @Test
    void fallStunLaunchesEachVictimUpAndAwayOnceUntilTheHitListEmpties() {
        ServerPlayerPatch attacker = TestHost.player(TestHost.gauntlet());
        // Impact 2 and, below, a resistance of 0.5 set the scale of the horizontal push.
        attacker.getOriginal().getAttribute(EpicFightAttributes.IMPACT).setBaseValue(2.0D);
        ServerLevel level = (ServerLevel) attacker.getOriginal().level();
        LivingEntity east = at(new LivingEntity(level), 2.0D, 0.0D);
        east.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(0.5D);
        LivingEntity north = at(new LivingEntity(level), 0.0D, -3.0D);
        hit(InfernalAnimations.INFERNAL_KCIK13, attacker, FALL, east, north);

        // impact 2 gives a scale of 0.5, halved again by the knockback resistance of 0.5
        assertEquals(2.0D / Math.sqrt(68.0D) * 0.25D, east.getDeltaMovement().x, 1.0E-9D);
        // The upward speed of 0.72 is the same for both victims, whatever their resistance.
        assertEquals(0.72D, east.getDeltaMovement().y, 1.0E-9D);
        // North has no resistance and keeps the 0.5 scale: -3/sqrt(73) times 0.5 on z.
        assertEquals(-3.0D / Math.sqrt(73.0D) * 0.5D, north.getDeltaMovement().z, 1.0E-9D);
        assertEquals(0.72D, north.getDeltaMovement().y, 1.0E-9D);
        // Both flags are set, which in Minecraft makes the server send the new motion to the
        // client.
        assertTrue(east.hurtMarked && east.hasImpulse);

        east.setDeltaMovement(0.0D, 0.0D, 0.0D);
        // Calling afterHit again with 2, the list's current size, finds no new victim, so east
        // stays still.
        LaunchCompat.afterHit(InfernalAnimations.INFERNAL_KCIK13, attacker, FALL, 2);
        assertEquals(0.0D, east.getDeltaMovement().y);

        // Once the list is cleared, the same victim counts as new and is launched again.
        attacker.getCurrentlyActuallyHitEntities().clear();
        hit(InfernalAnimations.INFERNAL_KCIK13, attacker, FALL, east);
        assertEquals(0.72D, east.getDeltaMovement().y, 1.0E-9D);
    }

    @Test
    void aPlayerPatchLaunchesNoPlayer() {
        ServerPlayerPatch attacker = TestHost.player(TestHost.gauntlet());
        // A ServerPlayer victim keeps zero motion after a FALL hit from a player patch.
        ServerPlayer victim = new ServerPlayer((ServerLevel) attacker.getOriginal().level());
        victim.setPos(1.0D, 0.0D, 0.0D);
        hit(InfernalAnimations.INFERNAL_KCIK13, attacker, FALL, victim);
        assertEquals(Vec3.ZERO, victim.getDeltaMovement());
    }

    @Test
    void onlyFallStunOrTheShoryukenLaunches() {
        ServerPlayerPatch attacker = TestHost.player(TestHost.gauntlet());
        LivingEntity victim = at(new LivingEntity(attacker.getOriginal().level()), 1.0D, 0.0D);
        // A SHORT stun from another animation leaves the victim untouched, but the Shoryuken
        // launches even through a SHORT phase, at least 0.72 upward.
        hit(InfernalAnimations.INFERNAL_KCIK13, attacker, SHORT, victim);
        assertFalse(victim.hurtMarked);
        hit(InfernalAnimations.INFERNAL_SHORYUKEN, attacker, SHORT, victim);
        assertTrue(victim.getDeltaMovement().y >= 0.72D);
    }
}
