/*
 * Decides whether an Epic Fight player patch counts as in the air for a basic attack. The player
 * reads as not in air while rising or hovering off the ground with an Infernal weapon in the main
 * hand; otherwise the patch's own isInAir result is returned. An error in the weapon check falls
 * back to isInAir, and an error there gives false.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class InfernalAirCompat {
    private InfernalAirCompat() {
    }

    public static boolean reportInAirForBasicAttack(Object epicPlayer) {
        try {
            if (isInfernalRisingAir(epicPlayer)) {
                // Example: a player off the ground, out of water, with vertical speed 0.2 and an
                // InfernalGainerItem in hand is reported as not in air.
                return false;
            }
            return invokeBoolean(epicPlayer, "isInAir");
        } catch (Throwable throwable) {
            try {
                return invokeBoolean(epicPlayer, "isInAir");
            } catch (Throwable fallbackThrowable) {
                return false;
            }
        }
    }

    private static boolean isInfernalRisingAir(Object epicPlayer) throws Exception {
        if (epicPlayer == null) {
            return false;
        }

        Object player = invokeFirst(epicPlayer, "getOriginal");
        if (invokeBoolean(player, "onGround", "m_20096_")) {
            return false;
        }
        // A failed water lookup is ignored, and the check carries on as if the player were not in
        // water.
        try {
            if (invokeBoolean(player, "isInWater", "m_20069_")) {
                return false;
            }
        } catch (Throwable ignored) {
        }

        Object movement = invokeFirst(player, "getDeltaMovement", "m_20184_");
        // A downward speed of at least 0.05 counts as falling: y = -0.08 returns false, while y =
        // -0.03 goes on to the weapon check.
        if (readNumberField(movement, "y", "f_82480_") <= -0.05D) {
            return false;
        }

        Object mainHand = invokeFirst(player, "getMainHandItem", "m_21205_");
        Object item = invokeFirst(mainHand, "getItem", "m_41720_");
        if (isInfernalItem(item)) {
            return true;
        }

        // Items outside the InfernalGainerItem hierarchy still match when the stack's description
        // id contains infernal_gainer.
        try {
            return String.valueOf(invokeFirst(mainHand, "getDescriptionId", "m_41786_")).contains("infernal_gainer");
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isInfernalItem(Object item) {
        if (item == null) {
            return false;
        }

        Class<?> current = item.getClass();
        while (current != null) {
            if (current.getName().equals("renvitia.infernal.world.item.InfernalGainerItem")) {
                return true;
            }
            current = current.getSuperclass();
        }

        return false;
    }

    /**
     * Any failure for a name, including an exception from the call itself, moves on to the next
     * name.
     */
    private static Object invokeFirst(Object target, String... names) throws Exception {
        for (String name : names) {
            try {
                Method method = find(target.getClass(), name, 0);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (Throwable ignored) {
            }
        }
        throw new NoSuchMethodException(Arrays.toString(names));
    }

    private static boolean invokeBoolean(Object target, String... names) throws Exception {
        Object value = invokeFirst(target, names);
        // Non-boolean results, null included, throw so that callers fall back rather than misread
        // the value.
        if (!(value instanceof Boolean bool)) {
            throw new IllegalStateException();
        }
        return bool;
    }

    private static Method find(Class<?> type, String name, int parameterCount) throws Exception {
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

    /**
     * Each name is searched through the target's class and every superclass before the next name
     * is tried.
     */
    private static double readNumberField(Object target, String... names) throws Exception {
        for (String name : names) {
            Class<?> current = target.getClass();
            while (current != null) {
                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    return ((Number) field.get(target)).doubleValue();
                } catch (NoSuchFieldException ignored) {
                    current = current.getSuperclass();
                }
            }
        }
        throw new NoSuchFieldException(Arrays.toString(names));
    }
}
