// Stand-in for Epic Fight's AnimationProperty: keys of the values an animation or an attack phase holds.
package yesman.epicfight.api.animation.property;

import yesman.epicfight.world.damagesource.StunType;

public abstract class AnimationProperty<T> {
    public static class StaticAnimationProperty<T> extends AnimationProperty<T> {
        public static final StaticAnimationProperty<Float> PLAY_SPEED = new StaticAnimationProperty<>();
    }

    public static class ActionAnimationProperty<T> extends AnimationProperty<T> {
    }

    public static class AttackAnimationProperty<T> extends AnimationProperty<T> {
    }

    public static class AttackPhaseProperty<T> extends AnimationProperty<T> {
        public static final AttackPhaseProperty<StunType> STUN_TYPE = new AttackPhaseProperty<>();
    }
}
