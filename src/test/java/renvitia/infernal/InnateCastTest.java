/*
 * Exercises the innate skill's server cast and the Royal Guard's perfect-parry window on the
 * skills that TestHost.start registered once. Each test builds a fresh server player patch, equips
 * the innate skill with a chosen stack count through equip, and runs executeOnServer through cast.
 * It then reads the animations the patch's animator played and the packets its player received.
 * The Royal Guard tests set player.tickCount by hand around RoyalGuardCompat's holding and guard
 * hooks, so that a guard falls inside or outside the window before the cast reads it.
 */
package renvitia.infernal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import renvitia.infernal.compat.InfernalInnateCompat;
import renvitia.infernal.compat.RoyalGuardCompat;
import renvitia.infernal.compat.SkillCompat;
import renvitia.infernal.gameasset.InfernalAnimations;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.EpicFightSkills;
import yesman.epicfight.network.server.SPSkillExecutionFeedback;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;

/** The innate skill's cast and the Royal Guard's perfect parry, on the skills that the start registered. */
class InnateCastTest {
    /**
     * Set once in start; every test shares this one instance and equips it on its own fresh patch.
     */
    static Skill innate;

    @BeforeAll
    static void start() {
        TestHost.start();
        innate = (Skill) SkillCompat.getInnate();
    }

    /**
     * Adds the innate skill with 3 as the addSkill number, which the feedback packets asserted
     * below carry back. It then forces the stack count so each test starts from a known resource.
     */
    static SkillContainer equip(ServerPlayerPatch patch, int stack) {
        SkillContainer container = patch.addSkill(innate, 3);
        container.setStack(stack);
        return container;
    }

    static SkillContainer cast(int stack, ServerPlayerPatch patch) {
        SkillContainer container = equip(patch, stack);
        // An empty buffer is passed as the cast arguments, so the branch taken depends only on the
        // patch state each test sets up.
        innate.executeOnServer(container, new FriendlyByteBuf());
        return container;
    }

    /**
     * Unwraps each recorded accessor to its animation in play order, so tests can compare whole
     * lists with List.of.
     */
    static List<StaticAnimation> played(ServerPlayerPatch patch) {
        return patch.getAnimator().getPlayedAnimations().stream().map(accessor -> (StaticAnimation) accessor.get()).toList();
    }

    @Test
    void standingCastPlaysMagmaDookieAndLeavesOneStack() {
        ServerPlayerPatch patch = TestHost.player(TestHost.gauntlet());
        // Three stacks in, one left after: the standing cast spends two, and a single feedback
        // packet carrying 3 goes to the client.
        SkillContainer container = cast(3, patch);
        assertEquals(List.of(InfernalAnimations.INFERNAL_MAGMADOOKIE), played(patch));
        assertEquals(1, container.getStack());
        assertEquals(List.of(new SPSkillExecutionFeedback(3)), patch.getOriginal().getReceivedPackets());
    }

    @Test
    void sprintingCastPlaysShoryuken() {
        ServerPlayerPatch patch = TestHost.player(TestHost.gauntlet());
        // Sprinting alone changes the branch: a cast with two stacks plays the Shoryuken instead
        // of the Magma Dookie.
        patch.getOriginal().setSprinting(true);
        cast(2, patch);
        assertEquals(List.of(InfernalAnimations.INFERNAL_SHORYUKEN), played(patch));
    }

    @Test
    void oneStackCastsOnlyInCreative() {
        ServerPlayerPatch survival = TestHost.player(TestHost.gauntlet());
        // With one stack a survival player gets nothing: no animation, the stack stays at 1 and no
        // packet is sent. The same count casts once creative mode is set.
        SkillContainer container = cast(1, survival);
        assertEquals(List.of(), played(survival));
        assertEquals(1, container.getStack());
        assertEquals(List.of(), survival.getOriginal().getReceivedPackets());

        ServerPlayerPatch creative = TestHost.player(TestHost.gauntlet());
        creative.getOriginal().setCreative(true);
        cast(1, creative);
        assertEquals(List.of(InfernalAnimations.INFERNAL_MAGMADOOKIE), played(creative));
    }

    @Test
    void hypervitalityWithStacksIsSpentForTheCast() {
        ServerPlayerPatch patch = TestHost.player(TestHost.gauntlet());
        // Hypervitality added with 5 and holding two stacks covers the shortfall of a one-stack
        // cast. The cast plays, Hypervitality drops to 0, activates and reads a max resource of
        // 12, and feedback goes out for 5, then for 3.
        SkillContainer hypervitality = patch.addSkill(EpicFightSkills.HYPERVITALITY, 5);
        hypervitality.setStack(2);
        cast(1, patch);
        assertEquals(List.of(InfernalAnimations.INFERNAL_MAGMADOOKIE), played(patch));
        assertEquals(0, hypervitality.getStack());
        assertTrue(hypervitality.isActivated());
        assertEquals(12.0F, hypervitality.getMaxResource());
        assertEquals(List.of(new SPSkillExecutionFeedback(5), new SPSkillExecutionFeedback(3)), patch.getOriginal().getReceivedPackets());
    }

    @Test
    void resourcePredicateNeedsTheSkill() {
        ServerPlayerPatch patch = TestHost.player(TestHost.gauntlet());
        // A null event gives false; an event for an equipped container with one stack gives true.
        assertFalse(innate.resourcePredicate(patch, null));
        SkillContainer container = equip(patch, 1);
        assertTrue(innate.resourcePredicate(patch, new SkillCastEvent(container)));
    }

    @Test
    void updateContainerRaisesAnEmptyStackOnTheServerOnly() {
        // On a server patch an empty stack is raised to 1 by updateContainer, while a container on
        // a client level, Level(true), keeps its 0.
        SkillContainer server = equip(TestHost.player(null), 0);
        innate.updateContainer(server);
        assertEquals(1, server.getStack());

        SkillContainer client = new PlayerPatch<>(new Player(new Level(true))).addSkill(innate, 3);
        innate.updateContainer(client);
        assertEquals(0, client.getStack());
    }

    @Test
    void royalGuardPerfectParryArmsAWindowThatTheCastSpends() {
        // Timeline in ticks: holding starts at 100 and the guard lands at 104. The window is still
        // open at 134 but closed at 135, so it lasts through 30 ticks after the guard.
        Skill royalGuard = (Skill) SkillCompat.getRoyalGuard();
        ServerPlayerPatch patch = TestHost.player(TestHost.gauntlet());
        SkillContainer guard = patch.addSkill(royalGuard, 1);
        Player player = patch.getOriginal();
        player.tickCount = 100;
        RoyalGuardCompat.onStartHolding(royalGuard, guard);
        player.tickCount = 104;
        RoyalGuardCompat.onSuccessfulGuard(royalGuard, guard, null);
        player.tickCount = 134;
        assertTrue(RoyalGuardCompat.isReady(patch));
        player.tickCount = 135;
        assertFalse(RoyalGuardCompat.isReady(patch));

        // Back inside the window at 120, with an item in use and two Hypervitality stacks present,
        // the cast plays Straight Flush and closes the window. Hypervitality keeps both stacks,
        // and the innate container ends with one stack although it started at 0.
        player.tickCount = 120;
        player.startUsingItem(null);
        SkillContainer hypervitality = patch.addSkill(EpicFightSkills.HYPERVITALITY, 5);
        hypervitality.setStack(2);
        SkillContainer container = cast(0, patch);
        assertEquals(List.of(InfernalAnimations.INFERNAL_STRAIGHT_FLUSH), played(patch));
        assertFalse(RoyalGuardCompat.isReady(patch));
        assertEquals(2, hypervitality.getStack());
        assertEquals(1, container.getStack());
    }

    @Test
    void royalGuardArmsNothingForALateGuardOrAnotherSkill() {
        // A guard reported for another skill arms nothing. A Royal Guard guard at 106, six ticks
        // after holding began, is also refused, while the four-tick guard in the previous test
        // counted.
        Skill royalGuard = (Skill) SkillCompat.getRoyalGuard();
        ServerPlayerPatch patch = TestHost.player(TestHost.gauntlet());
        SkillContainer guard = patch.addSkill(royalGuard, 1);
        patch.getOriginal().tickCount = 100;
        RoyalGuardCompat.onStartHolding(royalGuard, guard);
        patch.getOriginal().tickCount = 104;
        RoyalGuardCompat.onSuccessfulGuard(innate, guard, null);
        assertFalse(RoyalGuardCompat.isReady(patch));
        patch.getOriginal().tickCount = 106;
        RoyalGuardCompat.onSuccessfulGuard(royalGuard, guard, null);
        assertFalse(RoyalGuardCompat.isReady(patch));
    }

    @Test
    void anOpenWindowPlaysNoStraightFlushWhenThePlayerNoLongerGuards() {
        // The window opens, but the player never calls startUsingItem, so the cast falls back to
        // Magma Dookie and leaves the window open.
        Skill royalGuard = (Skill) SkillCompat.getRoyalGuard();
        ServerPlayerPatch patch = TestHost.player(TestHost.gauntlet());
        SkillContainer guard = patch.addSkill(royalGuard, 1);
        RoyalGuardCompat.onStartHolding(royalGuard, guard);
        RoyalGuardCompat.onSuccessfulGuard(royalGuard, guard, null);
        cast(3, patch);
        assertEquals(List.of(InfernalAnimations.INFERNAL_MAGMADOOKIE), played(patch));
        assertTrue(RoyalGuardCompat.isReady(patch));
    }
}
