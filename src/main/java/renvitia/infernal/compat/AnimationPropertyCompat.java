/*
 * Attaches a property value to an Epic Fight attack or action animation through addPropertyUnsafe,
 * which accepts an untyped Object, and returns the same animation so calls can be chained while
 * building animations.
 */
package renvitia.infernal.compat;

import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;

public final class AnimationPropertyCompat {
    private AnimationPropertyCompat() {
    }

    public static AttackAnimation addAttackProperty(AttackAnimation animation,
                                                    AnimationProperty.AttackAnimationProperty property,
                                                    Object value) {
        // The value is not checked against the property's expected type here, so it must already
        // be of the type that property's readers expect.
        animation.addPropertyUnsafe(property, value);
        return animation;
    }

    public static ActionAnimation addActionProperty(ActionAnimation animation,
                                                    AnimationProperty.ActionAnimationProperty property,
                                                    Object value) {
        animation.addPropertyUnsafe(property, value);
        return animation;
    }
}
