/*
 * Spawns flame particles around a player on each tick while a fire trail is switched on for that
 * player's patch. setActive adds or removes the patch in a weak, synchronized map. tick reaches
 * the player, level, FLAME particle and position through reflection with alternative names, and
 * sends particles only on a server level. Any failure is printed once to standard error and
 * otherwise ignored, so a broken lookup cannot stop the caller's tick.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class FireTrailCompat {
    private FireTrailCompat() {
    }

    /**
     * Weak keys drop patches that are otherwise unreferenced; the synchronized wrapper guards
     * concurrent setActive and tick calls.
     */
    private static final Map<Object, Boolean> ACTIVE = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Set after the first failure so later failures in tick print nothing.
     */
    private static boolean warned;

    public static void setActive(Object playerpatch, boolean active) {
        if (playerpatch == null) {
            return;
        }

        if (active) {
            ACTIVE.put(playerpatch, Boolean.TRUE);
        } else {
            ACTIVE.remove(playerpatch);
        }
    }

    public static void tick(Object playerpatch) {
        if (playerpatch == null || !Boolean.TRUE.equals(ACTIVE.get(playerpatch))) {
            return;
        }

        try {
            Object player = invokeFirst(playerpatch, "getOriginal");
            Object level = invokeFirst(player, "level", "m_9236_", "getCommandSenderWorld");
            // Checked by class name along the superclass chain, so client levels return early.
            if (!hasSuperNamed(level.getClass(), "net.minecraft.server.level.ServerLevel")) {
                return;
            }

            Object particle = getStatic(Class.forName("net.minecraft.core.particles.ParticleTypes", false,
                    level.getClass().getClassLoader()), "FLAME", "f_123744_");
            double x = toDouble(invokeFirst(player, "getX", "m_20185_"));
            double y = toDouble(invokeFirst(player, "getY", "m_20186_")) + 1.0D;
            double z = toDouble(invokeFirst(player, "getZ", "m_20189_"));

            // Found by name and a parameter count of nine only. Example: a player at (10, 64, -3)
            // gets y = 65, so the five particles centre on (10.5, 65.5, -2.5).
            Method send = findByNamesAndCount(level.getClass(), new String[]{"sendParticles", "m_8767_"}, 9);
            send.setAccessible(true);
            send.invoke(level, particle, x + 0.5D, y + 0.5D, z + 0.5D, 5, 0.5D, 0.5D, 0.5D, 0.0D);
        } catch (Throwable throwable) {
            if (!warned) {
                warned = true;
                System.err.println("[InfernalGainer beta.115] fire trail bridge: " + unwrap(throwable));
            }
        }
    }

    /**
     * Each name is tried in order as a no-argument method; only a missing method moves on to the
     * next name, while an exception thrown by the call itself propagates.
     */
    private static Object invokeFirst(Object target, String... names) throws Exception {
        for (String name : names) {
            try {
                Method method = findMethod(target.getClass(), name, 0);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException ignored) {
            }
        }

        throw new NoSuchMethodException(Arrays.toString(names));
    }

    /**
     * Searches declared methods of each class up to Object, so private and inherited methods are
     * found, and a match in the most-derived class wins.
     */
    private static Method findMethod(Class<?> type, String name, int parameterCount) throws NoSuchMethodException {
        Class<?> current = type;
        while (current != null) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
                    return method;
                }
            }
            current = current.getSuperclass();
        }

        throw new NoSuchMethodException(name);
    }

    private static Method findByNamesAndCount(Class<?> type, String[] names, int parameterCount) throws NoSuchMethodException {
        for (String name : names) {
            try {
                return findMethod(type, name, parameterCount);
            } catch (NoSuchMethodException ignored) {
            }
        }

        throw new NoSuchMethodException(Arrays.toString(names));
    }

    /**
     * Public fields, including inherited ones, are tried for every name first; only then are
     * fields declared directly on the type, of any visibility, tried.
     */
    private static Object getStatic(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            try {
                Field field = type.getField(name);
                field.setAccessible(true);
                return field.get(null);
            } catch (NoSuchFieldException ignored) {
            }
        }

        for (String name : names) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(null);
            } catch (NoSuchFieldException ignored) {
            }
        }

        throw new NoSuchFieldException(Arrays.toString(names));
    }

    private static boolean hasSuperNamed(Class<?> type, String name) {
        Class<?> current = type;
        while (current != null) {
            if (current.getName().equals(name)) {
                return true;
            }
            current = current.getSuperclass();
        }

        return false;
    }

    private static double toDouble(Object value) {
        return ((Number) value).doubleValue();
    }

    /**
     * Reflection wraps a called method's own exception in InvocationTargetException; unwrapping
     * makes the warning show that underlying cause.
     */
    private static Throwable unwrap(Throwable throwable) {
        return throwable instanceof InvocationTargetException invocation && invocation.getCause() != null
                ? invocation.getCause()
                : throwable;
    }
}
