// Stand-in for Epic Fight's Animations: the native animation the callers name.
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.GuardAnimation;

public class Animations {
    public static final AnimationAccessor<GuardAnimation> SWORD_GUARD_HIT = new AnimationManager.AnimationAccessorImpl<>(
            ResourceLocation.fromNamespaceAndPath("epicfight", "biped/skill/guard_sword_hit"), 0, true,
            accessor -> new GuardAnimation(0.05F, 0.4F, accessor, Armatures.BIPED));
}
