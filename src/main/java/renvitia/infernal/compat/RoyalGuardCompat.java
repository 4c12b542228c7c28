/*
 * Tracks perfect parries for the Royal Guard skill per entity, using the entity's tick counter as
 * the clock. onStartHolding records when the guard was pressed. onSuccessfulGuard compares the
 * guard time with that press and, if close enough, marks the entity ready until a later tick.
 * isReady reads that window, and clear ends it early. Both maps key on the entity obtained through
 * getOriginal, with weak keys and synchronized wrappers.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class RoyalGuardCompat {
    /**
     * Tick at which each entity last started holding Royal Guard.
     */
    private static final Map<Object, Long> LAST_PRESS =
            Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Last tick, inclusive, at which each entity counts as ready after a perfect parry.
     */
    private static final Map<Object, Long> READY_UNTIL =
            Collections.synchronizedMap(new WeakHashMap<>());

    private RoyalGuardCompat() {}

    public static void onStartHolding(Object skill, Object container) {
        try {
            if (!isRoyal(skill)) return;
            // The executor getter is tried under both spellings; a null along the chain gives a
            // null key, and tick then falls back to the system clock.
            Object original = invokeNoArg(invokeNoArg(container, "getExecutor", "getExecuter"), "getOriginal");
            LAST_PRESS.put(original, tick(original));
        } catch (Throwable ignored) {
        }
    }

    public static void onSuccessfulGuard(Object skill, Object container, Object event) {
        try {
            if (!isRoyal(skill)) return;
            Object original = invokeNoArg(invokeNoArg(container, "getExecutor", "getExecuter"), "getOriginal");
            long now = tick(original);
            // With no recorded press the default lies far in the past, so the difference never
            // falls within 5. Using a quarter of Long.MIN_VALUE keeps the subtraction from
            // overflowing for ordinary tick values.
            long pressed = LAST_PRESS.getOrDefault(original, Long.MIN_VALUE / 4);
            // A guard within 5 ticks of pressing counts as a perfect parry; it stays armed for 30 ticks
            if (now - pressed <= 5) {
                // Example: pressed at tick 97 and guarded at tick 100 gives a difference of 3, so
                // the entity stays ready through tick 130.
                READY_UNTIL.put(original, now + 30);
                System.out.println("[InfernalCompat126] Royal Guard perfect parry armed Straight Flush");
            }
        } catch (Throwable t) {
            System.out.println("[InfernalCompat126] Royal Guard parry tracking failed: " + t);
        }
    }

    public static boolean isReady(Object entitypatch) {
        try {
            Object original = invokeNoArg(entitypatch, "getOriginal");
            long now = tick(original);
            Long until = READY_UNTIL.get(original);
            // The end is inclusive. Expired entries are not removed here, only by clear or when
            // the entity is collected.
            return until != null && now <= until;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static void clear(Object entitypatch) {
        try {
            Object original = invokeNoArg(entitypatch, "getOriginal");
            READY_UNTIL.remove(original);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Compares by identity with the public static ROYAL_GUARD field, loading the class without
     * initializing it; any lookup failure counts as not Royal Guard.
     */
    private static boolean isRoyal(Object skill) {
        try {
            Class<?> skills = Class.forName("renvitia.infernal.gameasset.InfernalSkills", false,
                    RoyalGuardCompat.class.getClassLoader());
            Field f = skills.getField("ROYAL_GUARD");
            return f.get(null) == skill;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Uses the first numeric tick field found walking up the hierarchy. With a null target or no
     * such field, it falls back to System.nanoTime in 50 ms steps, a clock unrelated to entity
     * ticks.
     */
    private static long tick(Object target) {
        if (target == null) return System.nanoTime() / 50_000_000L;
        String[] names = {"tickCount", "f_19797_"};
        for (Class<?> owner = target.getClass(); owner != null; owner = owner.getSuperclass()) {
            for (String n : names) {
                try {
                    Field f = owner.getDeclaredField(n);
                    f.setAccessible(true);
                    Object v = f.get(target);
                    if (v instanceof Number number) return number.longValue();
                } catch (Throwable ignored) {
                }
            }
        }
        return System.nanoTime() / 50_000_000L;
    }

    /**
     * A null target returns null instead of throwing, so chained calls pass null through.
     */
    private static Object invokeNoArg(Object target, String... names) throws Exception {
        if (target == null) return null;
        for (String name : names) {
            try {
                Method m = target.getClass().getMethod(name);
                m.setAccessible(true);
                return m.invoke(target);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(Arrays.toString(names));
    }
}
