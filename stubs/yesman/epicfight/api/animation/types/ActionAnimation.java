// Stand-in for Epic Fight's ActionAnimation: an animation that takes over the entity's actions.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class ActionAnimation extends StaticAnimation {
    public ActionAnimation(float transitionTime, String path, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, false, path, armature);
    }
}
