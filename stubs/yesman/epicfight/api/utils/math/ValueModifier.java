// Stand-in for Epic Fight's ValueModifier: a change to a value.
package yesman.epicfight.api.utils.math;

public interface ValueModifier {
    float getTotalValue(float value);

    static ValueModifier multiplier(float multiplier) {
        return value -> value * multiplier;
    }

    static ValueModifier adder(float adder) {
        return value -> value + adder;
    }

    static ValueModifier setter(float setter) {
        return value -> setter;
    }
}
