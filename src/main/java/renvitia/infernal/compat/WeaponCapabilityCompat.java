/*
 * Converts Epic Fight static animations into the accessors that WeaponCapability.Builder takes,
 * for combo and living-motion registration. Combo animations must all be attack animations with
 * accessors, and any failure throws IllegalStateException. When a combo has two or more entries,
 * its last entry may be swapped for an accessor found by reflection.
 */
package renvitia.infernal.compat;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.item.Style;
import yesman.epicfight.world.capabilities.item.WeaponCapability;

public final class WeaponCapabilityCompat {
    private WeaponCapabilityCompat() {
    }

    // Uses the optional Enderblaster tishnaw animation when that mod is present, otherwise keeps the given one.
    private static AnimationAccessor tishnawOr(AnimationAccessor fallback) {
        try {
            // Looked up by class and field name at runtime, so this code loads without that mod;
            // any failure (missing class or field, access error) lands in the catch.
            Object accessor = Class.forName("renvitia.wom.gameasset.animations.weapons.AnimsEnderblaster").getField("ENDERBLASTER_TWOHAND_TISHNAW").get(null);
            // A field holding null or a non-accessor value also gives the fallback.
            return accessor instanceof AnimationAccessor ? (AnimationAccessor)accessor : fallback;
        } catch (Throwable e) {
            return fallback;
        }
    }

    public static WeaponCapability.Builder newStyleCombo(WeaponCapability.Builder builder, Style style, StaticAnimation[] animations) {
        AnimationAccessor[] accessors = new AnimationAccessor[animations.length];

        for (int i = 0; i < animations.length; i++) {
            StaticAnimation animation = animations[i];
            // A null entry fails here too, since instanceof is false for null.
            if (!(animation instanceof AttackAnimation)) {
                throw new IllegalStateException("Infernal combo animation is not AttackAnimation: " + animation);
            }

            AnimationAccessor accessor = animation.getAccessor();
            if (accessor == null) {
                throw new IllegalStateException("Infernal combo animation has no EF20.14 accessor: " + animation);
            }

            accessors[i] = accessor;
        }

        // Three hits keep entries 0 and 1 and may replace entry 2; one hit stays unchanged.
        if (accessors.length >= 2) {
            accessors[accessors.length - 1] = tishnawOr(accessors[accessors.length - 1]);
        }

        return builder.newStyleCombo(style, accessors);
    }

    public static WeaponCapability.Builder livingMotionModifier(WeaponCapability.Builder builder, Style style, LivingMotion motion, StaticAnimation animation) {
        // Unlike combos, any animation type is accepted if it has an accessor.
        AnimationAccessor accessor = animation.getAccessor();
        if (accessor == null) {
            throw new IllegalStateException("Infernal living animation has no EF20.14 accessor: " + animation);
        }

        return builder.livingMotionModifier(style, motion, accessor);
    }
}
