/*
 * Returns the Epic Fight biped armature, forcing Armatures to reload if BIPED is still null. It
 * tries the stored BIPED first, then a reload with the client's resource manager reached through
 * reflection, then a reload with the resource manager held in a private static field of Armatures.
 * It throws only when all three leave BIPED null.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;

public final class ArmatureCompat {
    private ArmatureCompat() {
    }

    public static HumanoidArmature getBiped() {
        HumanoidArmature armature = Armatures.BIPED.get();
        if (armature != null) {
            return armature;
        }

        // Any failure in this block is swallowed so the next source can be tried, including
        // running where the client class cannot be loaded.
        try {
            Class<?> minecraft = Class.forName("net.minecraft.client.Minecraft");
            Object client = minecraft.getMethod("m_91087_").invoke(null);
            Method getRes;
            // Two getter names are tried, so either naming present at runtime works.
            try {
                getRes = minecraft.getMethod("m_91097_");
            } catch (NoSuchMethodException e) {
                getRes = minecraft.getMethod("getResourceManager");
            }
            Object resourceManager = getRes.invoke(client);

            if (resourceManager != null) {
                Class<?> resourceManagerClass = Class.forName("net.minecraft.server.packs.resources.ResourceManager");
                Armatures.class.getMethod("reload", resourceManagerClass).invoke(null, resourceManager);
                HumanoidArmature loaded = Armatures.BIPED.get();
                if (loaded != null) {
                    return loaded;
                }
            }
        } catch (Throwable ignored) {
        }

        // Reads Armatures' own private resourceManager field, which helps only if that field
        // already holds a manager; a null field skips the reload.
        try {
            Field field = Armatures.class.getDeclaredField("resourceManager");
            field.setAccessible(true);
            Object resourceManager = field.get(null);
            if (resourceManager != null) {
                Class<?> resourceManagerClass = Class.forName("net.minecraft.server.packs.resources.ResourceManager");
                Armatures.class.getMethod("reload", resourceManagerClass).invoke(null, resourceManager);
                HumanoidArmature loaded = Armatures.BIPED.get();
                if (loaded != null) {
                    return loaded;
                }
            }
        } catch (Throwable ignored) {
        }

        throw new IllegalStateException("Epic Fight BIPED armature is unavailable during Infernal animation construction");
    }
}
