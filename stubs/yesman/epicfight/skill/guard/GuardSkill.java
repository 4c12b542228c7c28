// Stand-in for Epic Fight's GuardSkill: guard, advanced guard and guard-break motions by weapon category.
package yesman.epicfight.skill.guard;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.BiFunction;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;

public class GuardSkill extends Skill {
    private final Builder builder;

    public GuardSkill(Builder builder) {
        super(builder);
        this.builder = builder;
    }

    public static Builder createGuardBuilder() {
        return new Builder();
    }

    /**
     * A category with no registered motion throws a NullPointerException here, unlike Epic Fight,
     * which falls back to a function that gives null.
     */
    public AnimationAccessor<?> getGuardMotion(WeaponCategories category, CapabilityItem item, PlayerPatch<?> playerpatch) {
        return this.builder.guardMotions.get(category).apply(item, playerpatch);
    }

    public AnimationAccessor<?> getAdvancedGuardMotion(WeaponCategories category, CapabilityItem item, PlayerPatch<?> playerpatch) {
        return this.builder.advancedGuardMotions.get(category).apply(item, playerpatch);
    }

    public AnimationAccessor<?> getGuardBreakMotion(WeaponCategories category, CapabilityItem item, PlayerPatch<?> playerpatch) {
        return this.builder.guardBreakMotions.get(category).apply(item, playerpatch);
    }

    public static class Builder extends Skill.Builder {
        private final Map<WeaponCategories, BiFunction<CapabilityItem, PlayerPatch<?>, AnimationAccessor<?>>> guardMotions = new EnumMap<>(WeaponCategories.class);
        private final Map<WeaponCategories, BiFunction<CapabilityItem, PlayerPatch<?>, AnimationAccessor<?>>> advancedGuardMotions = new EnumMap<>(WeaponCategories.class);
        private final Map<WeaponCategories, BiFunction<CapabilityItem, PlayerPatch<?>, AnimationAccessor<?>>> guardBreakMotions = new EnumMap<>(WeaponCategories.class);

        public Builder addGuardMotion(WeaponCategories category, BiFunction<CapabilityItem, PlayerPatch<?>, AnimationAccessor<?>> function) {
            this.guardMotions.put(category, function);
            return this;
        }

        public Builder addAdvancedGuardMotion(WeaponCategories category, BiFunction<CapabilityItem, PlayerPatch<?>, AnimationAccessor<?>> function) {
            this.advancedGuardMotions.put(category, function);
            return this;
        }

        public Builder addGuardBreakMotion(WeaponCategories category, BiFunction<CapabilityItem, PlayerPatch<?>, AnimationAccessor<?>> function) {
            this.guardBreakMotions.put(category, function);
            return this;
        }
    }
}
