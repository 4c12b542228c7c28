/*
 * Checks the air-attack hooks for a player holding the gauntlet against the same player on the
 * ground, in water or holding another item. Each case builds a new patch through TestHost with a
 * chosen ground flag and vertical speed, so cases share only the BasicAttack object. For the
 * bridge gate, -0.04 counts as rising or hovering and -0.08 as falling. InfernalAirCompat switches
 * between -0.04 and -0.05. The strict compat also treats a grounded player moving up at 0.02 as
 * airborne, but not at 0.01.
 */
package renvitia.infernal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.world.item.Item;
import renvitia.infernal.compat.AirAttackBridge122;
import renvitia.infernal.compat.AirBasicAttackCompat;
import renvitia.infernal.compat.InfernalAirCompat;
import renvitia.infernal.compat.InfernalAirForceCompat;
import renvitia.infernal.compat.SkillCompat;
import renvitia.infernal.compat.SkillStateCompat;
import yesman.epicfight.skill.BasicAttack;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;

/** The airborne attack with the gauntlet that the start registered. */
class AirAttackTest {
    /**
     * One BasicAttack object serves every test, each time added to a new container.
     */
    static final Skill BASIC_ATTACK = new BasicAttack(new Skill.Builder());

    @BeforeAll
    static void start() {
        // Runs once for the class before any test, so the gauntlet and skills exist.
        TestHost.start();
    }

    /**
     * Sets the ground flag and only the vertical motion. A null item gives an empty hand.
     */
    static ServerPlayerPatch holding(Item item, boolean grounded, double yVelocity) {
        ServerPlayerPatch patch = TestHost.player(item);
        patch.getOriginal().setOnGround(grounded);
        patch.getOriginal().setDeltaMovement(0.0D, yVelocity, 0.0D);
        return patch;
    }

    static ServerPlayerPatch gauntlet(boolean grounded, double yVelocity) {
        return holding(TestHost.gauntlet(), grounded, yVelocity);
    }

    @Test
    void bridgeOpensTheGateForTheGauntletWhileRisingOrHovering() {
        ServerPlayerPatch rising = gauntlet(false, -0.04D);
        assertFalse(rising.canPlayAttackAnimation());
        assertTrue(AirAttackBridge122.canPlayAttackAnimation(rising));
        assertFalse(AirAttackBridge122.canPlayAttackAnimation(gauntlet(false, -0.08D)));
        ServerPlayerPatch swimming = gauntlet(false, -0.04D);
        swimming.getOriginal().setInWater(true);
        assertFalse(AirAttackBridge122.canPlayAttackAnimation(swimming));
        assertFalse(AirAttackBridge122.canPlayAttackAnimation(holding(new Item(new Item.Properties()), false, -0.04D)));
        assertTrue(AirAttackBridge122.canPlayAttackAnimation(holding(new Item(new Item.Properties()), true, 0.0D)));
    }

    @Test
    void bridgeForcesOnlyABasicAttackAndReportsGroundWhileForcing() {
        ServerPlayerPatch rising = gauntlet(false, -0.04D);
        SkillContainer basic = rising.addSkill(BASIC_ATTACK, 0);
        assertTrue(AirAttackBridge122.forceCanUse(basic, new SkillCastEvent(basic), rising));
        assertTrue(basic.isExecutable());
        SkillContainer innate = rising.addSkill((Skill) SkillCompat.getInnate(), 1);
        assertFalse(AirAttackBridge122.forceCanUse(innate, new SkillCastEvent(innate), rising));
        assertFalse(innate.isExecutable());

        assertTrue(AirAttackBridge122.forceAirAttack(rising, false));
        assertFalse(AirAttackBridge122.forceAirAttack(gauntlet(true, 0.0D), false));
        assertFalse(AirAttackBridge122.reportInAirForBasicAttack(rising));
        assertTrue(AirAttackBridge122.reportInAirForBasicAttack(gauntlet(false, -0.08D)));
    }

    @Test
    void strictCompatCountsAJumpStartAndForcesTheSameWay() {
        assertTrue(AirBasicAttackCompat.isInfernalAirborne(gauntlet(true, 0.02D)));
        assertFalse(AirBasicAttackCompat.isInfernalAirborne(gauntlet(true, 0.01D)));
        assertFalse(AirBasicAttackCompat.isInfernalAirborne(holding(new Item(new Item.Properties()), false, 0.0D)));
        ServerPlayerPatch falling = gauntlet(false, -1.0D);
        assertTrue(AirBasicAttackCompat.canPlayAttackAnimation(falling));
        assertTrue(AirBasicAttackCompat.forceAirAttack(falling, false));
        assertFalse(AirBasicAttackCompat.forceAirAttack(gauntlet(true, 0.0D), false));
        SkillContainer basic = falling.addSkill(BASIC_ATTACK, 0);
        assertTrue(AirBasicAttackCompat.forceCanUse(basic, new SkillCastEvent(basic), falling));
        assertTrue(basic.isExecutable());
        // shouldForceExecutable must agree with isInfernalAirborne for the same patch.
        assertEquals(AirBasicAttackCompat.isInfernalAirborne(falling), InfernalAirForceCompat.shouldForceExecutable(falling));
    }

    @Test
    void infernalAirCompatReportsGroundOnlyWhileRisingWithTheGauntlet() {
        assertFalse(InfernalAirCompat.reportInAirForBasicAttack(gauntlet(false, -0.04D)));
        assertTrue(InfernalAirCompat.reportInAirForBasicAttack(gauntlet(false, -0.05D)));
        assertFalse(InfernalAirCompat.reportInAirForBasicAttack(gauntlet(true, 0.0D)));
    }

    @Test
    void skillStateIsForcedForABasicAttackOnly() {
        ServerPlayerPatch rising = gauntlet(false, -0.04D);
        assertTrue(SkillStateCompat.isExecutable(BASIC_ATTACK, rising));
        assertFalse(SkillStateCompat.isExecutable(SkillCompat.getInnate(), rising));
        assertFalse(SkillStateCompat.isExecutable(BASIC_ATTACK, holding(null, false, -0.04D)));
        assertTrue(SkillStateCompat.isExecutable(BASIC_ATTACK, holding(null, true, 0.0D)));
    }
}
