/*
 * Creates the nineteen Infernal animations and holds them in public static fields. build fetches
 * the biped armature, then assigns every field in a single pass, and each call replaces all of
 * them with new objects. Every animation gets 0.1 as its first argument except the guard hit and
 * parry reactions, which pass 0.05 and 0.4 to the guard helper.
 */
package renvitia.infernal.compat;

import renvitia.infernal.animation.SpecialAttackAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.model.armature.HumanoidArmature;

/**
 * Builds the Infernal animations on the biped armature. AnimationBuildCompat calls build once and
 * copies each field into InfernalAnimations under the same name.
 */
public final class InfernalAnimationsCompatBuild {
    /**
     * Like every field here, this is null until build runs, and only build assigns it.
     */
    public static StaticAnimation INFERNAL_AUTO_1;
    public static StaticAnimation INFERNAL_AUTO_2;
    public static StaticAnimation INFERNAL_AUTO_3_A;
    public static StaticAnimation INFERNAL_AUTO_4_A;
    public static StaticAnimation INFERNAL_AUTO_3_B;
    public static StaticAnimation INFERNAL_AUTO_3_B_CONTINUE_1;
    public static StaticAnimation INFERNAL_AUTO_3_B_CONTINUE_2;
    public static StaticAnimation INFERNAL_AUTO_3_B_CONTINUE_3;
    public static StaticAnimation INFERNAL_AUTO_3_B_CONTINUE_4;
    public static StaticAnimation INFERNAL_AUTO_4_B;
    public static StaticAnimation INFERNAL_KCIK13;
    public static StaticAnimation INFERNAL_FULLHOUSE;
    public static StaticAnimation INFERNAL_MAGMADOOKIE;
    public static StaticAnimation INFERNAL_SHORYUKEN;
    public static StaticAnimation INFERNAL_IDLE;
    public static StaticAnimation INFERNAL_GUARD;
    public static StaticAnimation INFERNAL_GUARD_HIT;
    public static StaticAnimation INFERNAL_GUARD_PARRY;
    public static StaticAnimation INFERNAL_STRAIGHT_FLUSH;

    private InfernalAnimationsCompatBuild() {
    }

    /**
     * Only code in the compat package can call this, since it is package-private. getBiped throws
     * while the armature is unloaded, and because it runs before any assignment, a failed build
     * leaves every field as it was.
     */
    static void build() {
        HumanoidArmature biped = ArmatureCompat.getBiped();
        // Normal attacks use biped/combat paths and skill moves use biped/skill. The test resolves
        // this one under the key infernal:biped/combat/infernal_auto_1.
        INFERNAL_AUTO_1 = new AttackAnimation(0.1F, "biped/combat/infernal_auto_1", biped);
        INFERNAL_AUTO_2 = new AttackAnimation(0.1F, "biped/combat/infernal_auto_2", biped);
        // The A branch uses the plain auto 3 and auto 4 files, and only the B branch has _b in its
        // paths.
        INFERNAL_AUTO_3_A = new AttackAnimation(0.1F, "biped/combat/infernal_auto_3", biped);
        INFERNAL_AUTO_4_A = new AttackAnimation(0.1F, "biped/combat/infernal_auto_4", biped);
        INFERNAL_AUTO_3_B = new AttackAnimation(0.1F, "biped/combat/infernal_auto_3_b", biped);
        INFERNAL_AUTO_3_B_CONTINUE_1 = new AttackAnimation(0.1F, "biped/combat/infernal_auto_3_b_continue", biped);
        INFERNAL_AUTO_3_B_CONTINUE_2 = new AttackAnimation(0.1F, "biped/combat/infernal_auto_3_b_continue_2", biped);
        INFERNAL_AUTO_3_B_CONTINUE_3 = new AttackAnimation(0.1F, "biped/combat/infernal_auto_3_b_continue_3", biped);
        INFERNAL_AUTO_3_B_CONTINUE_4 = new AttackAnimation(0.1F, "biped/combat/infernal_auto_3_b_continue_4", biped);
        INFERNAL_AUTO_4_B = new AttackAnimation(0.1F, "biped/combat/infernal_auto_4_b", biped);
        INFERNAL_KCIK13 = new AttackAnimation(0.1F, "biped/combat/infernal_kick13", biped);
        INFERNAL_FULLHOUSE = new AttackAnimation(0.1F, "biped/combat/infernal_full_house", biped);
        INFERNAL_MAGMADOOKIE = new AttackAnimation(0.1F, "biped/skill/infernal_magmadookie", biped);
        // This is the one SpecialAttackAnimation; every other attack here is a plain
        // AttackAnimation.
        INFERNAL_SHORYUKEN = new SpecialAttackAnimation(0.1F, "biped/skill/infernal_shoryuken", biped);
        // The idle and guard loops come from the NativeAnimationCompat helper, which the helper
        // test shows builds on the biped whatever armature it is given.
        INFERNAL_IDLE = NativeAnimationCompat.staticAnimation(0.1F, true, "biped/living/infernal_idle", biped);
        INFERNAL_GUARD = NativeAnimationCompat.staticAnimation(0.1F, true, "biped/skill/infernal_guard", biped);
        INFERNAL_GUARD_HIT = NativeAnimationCompat.guardAnimation(0.05F, 0.4F, "biped/skill/infernal_guard_hit", biped);
        INFERNAL_GUARD_PARRY = NativeAnimationCompat.guardAnimation(0.05F, 0.4F, "biped/skill/infernal_guard_parry", biped);
        INFERNAL_STRAIGHT_FLUSH = new AttackAnimation(0.1F, "biped/skill/infernal_straight_flush", biped);
    }
}
