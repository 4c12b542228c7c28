/*
 * Checks each compat helper against what Epic Fight's own types end up holding: the weapon
 * builder's combo and living motions, the animator's played list, a container's combo counter, the
 * armature and location of natively built animations, properties on an attack animation, and the
 * three value modifiers. Tests that need a player build a new one through TestHost with an empty
 * hand, so none sees another's state. The animations come from InfernalAnimations once
 * TestHost.start has run for the class.
 */
package renvitia.infernal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import renvitia.infernal.compat.AnimationEventCompat;
import renvitia.infernal.compat.AnimationPropertyCompat;
import renvitia.infernal.compat.NativeAnimationCompat;
import renvitia.infernal.compat.PlayAnimationCompat;
import renvitia.infernal.compat.ValueModifierCompat;
import renvitia.infernal.compat.WeaponCapabilityCompat;
import renvitia.infernal.gameasset.InfernalAnimations;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.property.AnimationProperty.ActionAnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackAnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.skill.BasicAttack;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem.Styles;
import yesman.epicfight.world.capabilities.item.WeaponCapability;
import yesman.epicfight.world.entity.eventlistener.ComboCounterHandleEvent.Causal;

/** The weapon capability and animation helpers, on the animations that the start registered. */
class HelpersTest {
    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void comboAndLivingMotionGoToTheBuilderAsAccessors() {
        WeaponCapability.Builder builder = new WeaponCapability.Builder();
        StaticAnimation[] combo = {InfernalAnimations.INFERNAL_AUTO_1, InfernalAnimations.INFERNAL_AUTO_2, InfernalAnimations.INFERNAL_FULLHOUSE};
        WeaponCapabilityCompat.newStyleCombo(builder, Styles.TWO_HAND, combo);
        assertEquals(List.of(combo[0].getAccessor(), combo[1].getAccessor(), combo[2].getAccessor()), builder.getCombo(Styles.TWO_HAND));
        StaticAnimation[] notAttacks = {InfernalAnimations.INFERNAL_AUTO_1, InfernalAnimations.INFERNAL_IDLE};
        assertThrows(IllegalStateException.class, () -> WeaponCapabilityCompat.newStyleCombo(builder, Styles.ONE_HAND, notAttacks));

        WeaponCapabilityCompat.livingMotionModifier(builder, Styles.TWO_HAND, LivingMotions.IDLE, InfernalAnimations.INFERNAL_IDLE);
        assertSame(InfernalAnimations.INFERNAL_IDLE.getAccessor(), builder.getLivingMotion(Styles.TWO_HAND, LivingMotions.IDLE));
    }

    @Test
    void playAnimationPlaysTheAccessorAndSkipsNull() {
        ServerPlayerPatch patch = TestHost.player(null);
        PlayAnimationCompat.play(patch, null, 0.0F);
        PlayAnimationCompat.play(patch, InfernalAnimations.INFERNAL_FULLHOUSE, 0.0F);
        assertEquals(List.of(InfernalAnimations.INFERNAL_FULLHOUSE.getAccessor()), patch.getAnimator().getPlayedAnimations());
    }

    @Test
    void comboCounterIsSetThroughBasicAttackForAnAnimationAccessorOnly() {
        ServerPlayerPatch patch = TestHost.player(null);
        SkillContainer container = patch.addSkill(new BasicAttack(new Skill.Builder()), 0);
        AnimationEventCompat.setComboCounterWithEvent(Causal.BASIC_ATTACK_COUNT, patch, container, InfernalAnimations.INFERNAL_AUTO_2.getAccessor(), 2);
        assertEquals(2, container.getComboCounter());
        assertThrows(IllegalStateException.class, () -> AnimationEventCompat.setComboCounterWithEvent(Causal.BASIC_ATTACK_COUNT, patch, container, Armatures.BIPED, 3));
        assertEquals(2, container.getComboCounter());
    }

    @Test
    void nativeAnimationsAreBuiltOnTheBipedAndTheGuardVariantIsPlacedUnderInfernal() {
        Armature other = new Armature("other");
        assertSame(Armatures.BIPED, NativeAnimationCompat.staticAnimation(0.1F, true, "biped/living/test", other).getArmature());
        StaticAnimation guard = NativeAnimationCompat.guardAnimation(0.05F, 0.4F, "biped/skill/test_guard", other);
        assertSame(Armatures.BIPED, guard.getArmature());
        assertEquals("infernal:biped/skill/test_guard", guard.getLocation().toString());
    }

    @Test
    void propertiesAreHeldByTheAnimation() {
        AttackAnimation kick = (AttackAnimation) InfernalAnimations.INFERNAL_KCIK13;
        AttackAnimationProperty<Float> speed = new AttackAnimationProperty<>();
        ActionAnimationProperty<Boolean> vertical = new ActionAnimationProperty<>();
        assertSame(kick, AnimationPropertyCompat.addAttackProperty(kick, speed, 1.2F));
        assertSame(kick, AnimationPropertyCompat.addActionProperty(kick, vertical, true));
        assertEquals(1.2F, kick.getProperty(speed).orElseThrow());
        assertEquals(true, kick.getProperty(vertical).orElseThrow());
    }

    @Test
    void valueModifiersChangeAValueAsNamed() {
        assertEquals(6.0F, ValueModifierCompat.multiplier(2.0F).getTotalValue(3.0F));
        assertEquals(5.0F, ValueModifierCompat.adder(2.0F).getTotalValue(3.0F));
        assertEquals(2.0F, ValueModifierCompat.setter(2.0F).getTotalValue(3.0F));
    }
}
