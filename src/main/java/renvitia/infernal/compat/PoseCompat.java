/*
 * Resolves an animation pose for a patched entity by calling its getAnimator and then the
 * animator's one-argument getPose through reflection. When there is no patch or any step fails, it
 * returns a default pose from the Pose class instead. getPose records the patch in a per-thread
 * slot. getPoseForArmature receives no patch, so it reuses the last one recorded on the same
 * thread. If neither a live pose nor the default can be produced, the failure surfaces as a
 * RuntimeException.
 */
package renvitia.infernal.compat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflective Pose lookup through the patch's animator, falling back to an empty Pose.
 */
public final class PoseCompat {
    /**
     * Holds the most recent non-null patch for each thread and is never cleared, so it keeps
     * pointing at that patch until a newer one is remembered.
     */
    private static final ThreadLocal<Object> LAST_PATCH = new ThreadLocal<>();

    private PoseCompat() {
    }

    /**
     * Null is ignored, so a call with null leaves the earlier patch in place.
     */
    public static void rememberPatch(Object patch) {
        if (patch != null) LAST_PATCH.set(patch);
    }

    public static Object getPose(Object owner, float partialTicks, Object entitypatch) {
        rememberPatch(entitypatch);
        return poseFromPatchOrEmpty(entitypatch, partialTicks);
    }

    /**
     * The armature argument is unused; the pose comes from whatever patch this thread last passed
     * in, or from the fallback if there is none.
     */
    public static Object getPoseForArmature(Object armature, float partialTicks) {
        return poseFromPatchOrEmpty(LAST_PATCH.get(), partialTicks);
    }

    /**
     * Any throwable in the live lookup, including a null animator, is swallowed and leads to the
     * fallback.
     */
    private static Object poseFromPatchOrEmpty(Object entitypatch, float partialTicks) {
        if (entitypatch != null) {
            try {
                Object animator = invoke0(entitypatch, "getAnimator");
                Method getPose = findMethod(animator.getClass(), "getPose", 1);
                getPose.setAccessible(true);
                Object pose = getPose.invoke(animator, partialTicks);
                if (pose != null) return pose;
            } catch (Throwable ignored) {
            }
        }
        try {
            // Fallback order is the public static EMPTY_POSE field first, then a public
            // no-argument constructor if the field is missing or null.
            Class<?> poseClass = Class.forName("yesman.epicfight.api.animation.Pose");
            try {
                Object empty = poseClass.getField("EMPTY_POSE").get(null);
                if (empty != null) return empty;
            } catch (Throwable ignored) {
            }
            return poseClass.getConstructor().newInstance();
        } catch (Throwable t) {
            throw new RuntimeException("Infernal Magma Dookie pose fallback failed", unwrap(t));
        }
    }

    private static Object invoke0(Object target, String name) throws Exception {
        Method m = findMethod(target.getClass(), name, 0);
        m.setAccessible(true);
        return m.invoke(target);
    }

    /**
     * Walks from the class up through its superclasses over declared methods of any access,
     * returning the first match by name and parameter count.
     */
    private static Method findMethod(Class<?> owner, String name, int parameters) throws NoSuchMethodException {
        Class<?> c = owner;
        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == parameters) return m;
            }
            c = c.getSuperclass();
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Removes one InvocationTargetException layer so the reported cause is what the invoked method
     * itself threw.
     */
    private static Throwable unwrap(Throwable t) {
        if (t instanceof InvocationTargetException ite && ite.getCause() != null) return ite.getCause();
        return t;
    }
}
