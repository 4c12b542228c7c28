/*
 * Lets a rendered model emit particles at most once per game tick. It compares the model's tick
 * counter with the value stored on its last allowed call. Keys are weak, so models no longer
 * referenced elsewhere drop out of the map.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

public final class RenderParticleGate {
    private static final Map<Object, Integer> LAST = new WeakHashMap<>();

    private RenderParticleGate() {}

    /**
     * Synchronization protects the shared WeakHashMap, which has no locking of its own. Returns
     * false for null, for a repeat within the same tick, or when the counter cannot be read.
     */
    public static synchronized boolean shouldEmit(Object patchedEntityModel) {
        if (patchedEntityModel == null) return false;
        try {
            int tick = getTick(patchedEntityModel);
            Integer last = LAST.get(patchedEntityModel);
            if (last != null && last.intValue() == tick) return false;
            LAST.put(patchedEntityModel, tick);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Only a missing field moves the search to the superclass or the next name; a null or
     * non-numeric value throws, and shouldEmit then returns false.
     */
    private static int getTick(Object target) throws Exception {
        String[] names = {"tickCount", "f_19797_"};
        for (String name : names) {
            Class<?> c = target.getClass();
            while (c != null) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return ((Number) f.get(target)).intValue();
                } catch (NoSuchFieldException ignored) {
                    c = c.getSuperclass();
                }
            }
        }
        throw new NoSuchFieldException("tickCount");
    }
}
