// Stand-in for Epic Fight's WeaponCapability: its builder keeps combos and living motions by style.
package yesman.epicfight.world.capabilities.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class WeaponCapability extends CapabilityItem {
    public static class Builder {
        private final Map<Style, List<AnimationAccessor<? extends AttackAnimation>>> combos = new HashMap<>();
        private final Map<Style, Map<LivingMotion, AnimationAccessor<? extends StaticAnimation>>> livingMotions = new HashMap<>();

        @SafeVarargs
        public final Builder newStyleCombo(Style style, AnimationAccessor<? extends AttackAnimation>... animations) {
            this.combos.put(style, List.of(animations));
            return this;
        }

        public Builder livingMotionModifier(Style style, LivingMotion motion, AnimationAccessor<? extends StaticAnimation> animation) {
            this.livingMotions.computeIfAbsent(style, key -> new HashMap<>()).put(motion, animation);
            return this;
        }

        public List<AnimationAccessor<? extends AttackAnimation>> getCombo(Style style) {
            return this.combos.get(style);
        }

        public AnimationAccessor<? extends StaticAnimation> getLivingMotion(Style style, LivingMotion motion) {
            return this.livingMotions.getOrDefault(style, Map.of()).get(motion);
        }
    }
}
