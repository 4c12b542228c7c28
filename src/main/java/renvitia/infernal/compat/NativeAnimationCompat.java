/*
 * Builds Epic Fight animation objects, always against the biped armature through an unchecked
 * cast. staticAnimation passes its timing, repeat flag and path straight to StaticAnimation.
 * guardAnimation makes a GuardAnimation with the sword guard hit as its hit animation, then sets
 * its resource location under the infernal namespace with the given name.
 */
package renvitia.infernal.compat;

import yesman.epicfight.api.animation.types.GuardAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;

public final class NativeAnimationCompat {
    private NativeAnimationCompat() {
    }

    @SuppressWarnings("unchecked")
    public static StaticAnimation staticAnimation(float transitionTime, boolean repeat, String path, Armature armature) {
        return new StaticAnimation(transitionTime, repeat, path, (AssetAccessor) Armatures.BIPED);
    }

    @SuppressWarnings("unchecked")
    public static GuardAnimation guardAnimation(float transitionTime, float hitTime, String reserved, Armature armature) {
        GuardAnimation animation = new GuardAnimation(
                transitionTime,
                hitTime,
                Animations.SWORD_GUARD_HIT,
                (AssetAccessor) Armatures.BIPED);
        animation.setResourceLocation("infernal", reserved);
        return animation;
    }
}
