/*
 * Thin static wrappers that forward each float to the matching Epic Fight ValueModifier factory
 * (multiplier, adder, setter) and return the result unchanged.
 */
package renvitia.infernal.compat;

import yesman.epicfight.api.utils.math.ValueModifier;

public final class ValueModifierCompat {
    private ValueModifierCompat() {
    }

    public static ValueModifier multiplier(float value) {
        return ValueModifier.multiplier(value);
    }

    public static ValueModifier adder(float value) {
        return ValueModifier.adder(value);
    }

    public static ValueModifier setter(float value) {
        return ValueModifier.setter(value);
    }
}
