// Stand-in for Epic Fight's HumanoidArmature, which here is also its own accessor (Armatures.BIPED).
package yesman.epicfight.model.armature;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Armatures;

public class HumanoidArmature extends Armature implements AssetAccessor<HumanoidArmature> {
    public HumanoidArmature(String name) {
        super(name);
    }

    /** This armature once Epic Fight's armatures have loaded, else null. */
    @Override
    public HumanoidArmature get() {
        return Armatures.isLoaded() ? this : null;
    }
}
