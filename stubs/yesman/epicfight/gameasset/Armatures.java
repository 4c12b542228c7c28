// Stand-in for Epic Fight's Armatures: the biped armature, loaded when resources load.
package yesman.epicfight.gameasset;

import net.minecraft.server.packs.resources.ResourceManager;
import yesman.epicfight.model.armature.HumanoidArmature;

public class Armatures {
    public static HumanoidArmature BIPED = new HumanoidArmature("epicfight:biped");
    private static ResourceManager resourceManager;

    public static void reload(ResourceManager resourceManager) {
        Armatures.resourceManager = resourceManager;
    }

    public static boolean isLoaded() {
        return resourceManager != null;
    }
}
