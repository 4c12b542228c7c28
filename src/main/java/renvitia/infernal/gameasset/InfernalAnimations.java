/*
 * Holds the nineteen animations the mod plays as public static fields that stay null until filled,
 * so any read before then gets null. Other code reads them directly. The registration test finds
 * them by reflection, expects exactly nineteen, and expects each to keep the object of its first
 * build.
 */
package renvitia.infernal.gameasset;

import yesman.epicfight.api.animation.types.StaticAnimation;

/** The Infernal animations, filled in by AnimationBuildCompat when the first of them is resolved. */
public final class InfernalAnimations {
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

    private InfernalAnimations() {
    }
}
