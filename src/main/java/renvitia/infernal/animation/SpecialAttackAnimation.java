package renvitia.infernal.animation;

import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

/** An attack animation whose hits launch the victims (LaunchCompat); the Shoryuken is one. */
public class SpecialAttackAnimation extends AttackAnimation {
    public SpecialAttackAnimation(float transitionTime, String path, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, path, armature);
    }
}
