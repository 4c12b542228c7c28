// Stand-in for Epic Fight's GuardAnimation: a guard motion, built on its own accessor.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class GuardAnimation extends StaticAnimation {
    public GuardAnimation(float transitionTime, float lockTime, AnimationAccessor<? extends GuardAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, false, accessor, armature);
    }
}
