// Stand-in for Epic Fight's SimpleWeaponInnateSkill: an innate skill with one attack animation.
package yesman.epicfight.skill.weaponinnate;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.skill.Skill;

public class SimpleWeaponInnateSkill extends WeaponInnateSkill {
    protected final AnimationAccessor<? extends AttackAnimation> attackAnimation;

    public SimpleWeaponInnateSkill(Builder builder) {
        super(builder);
        this.attackAnimation = builder.attackAnimation;
    }

    /**
     * Returns a bare builder, whereas Epic Fight's version also presets the weapon-innate category
     * and its energy resource.
     */
    public static Builder createSimpleWeaponInnateBuilder() {
        return new Builder();
    }

    public AnimationAccessor<? extends AttackAnimation> getAttackAnimation() {
        return this.attackAnimation;
    }

    public static class Builder extends Skill.Builder {
        private AnimationAccessor<? extends AttackAnimation> attackAnimation;

        public Builder setAnimations(AnimationAccessor<? extends AttackAnimation> attackAnimation) {
            this.attackAnimation = attackAnimation;
            return this;
        }
    }
}
