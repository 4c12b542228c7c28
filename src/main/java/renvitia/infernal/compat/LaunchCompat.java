/*
 * Gives an upward launch to entities hit by an attack animation, working only through reflection
 * with fallback method and field names. beforeHit reads the executor's hit-entity list, and when
 * that list is empty it forgets which victims were already launched for that executor. afterHit
 * acts when the phase's stun type is FALL or the animation is the shoryuken, and it launches each
 * listed victim not yet in the executor's launched set. launchExact derives a push from the damage
 * source's impact, the victim's knockback resistance and the attacker's motion, then writes that
 * velocity onto the victim. The first failure is printed once, and later failures are ignored.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

public final class LaunchCompat {

    private LaunchCompat() {
    }

    /**
     * Holds, for each executor, an identity set of the victims already launched. Weak keys let an
     * executor be collected, and the outer map is synchronized while the inner sets are not.
     */
    private static final Map<Object, Set<Object>> launched =
            Collections.synchronizedMap(new WeakHashMap<>());

    public static int beforeHit(Object executor) {
        try {
            // The two names are tried in turn. invoke0 throws if the chosen method is missing or
            // returns null, which lands in the catch below and yields 0.
            Object raw = invoke0(executor, "getCurrentlyActuallyHitEntities", "getCurrenltyHurtEntities");
            if (!(raw instanceof List<?> entities)) {
                return 0;
            }
            if (entities.isEmpty()) {
                // An empty hit list clears the executor's launched set, so later hits may launch
                // the same victims again.
                launched.remove(executor);
            }
            return entities.size();
        } catch (Throwable t) {
            warn(t);
            return 0;
        }
    }

    public static void afterHit(Object self, Object executor, Object source, int beforeHitCount) {
        try {

            boolean needLaunch = false;
            try {
                // A failure to read the stun type counts as not FALL, so the shoryuken check still
                // decides.
                needLaunch = isFall(source);
            } catch (Throwable ignored) {
            }
            needLaunch = needLaunch || isShoryuken(self);
            if (!needLaunch) {
                return;
            }
            Object raw = invoke0(executor, "getCurrentlyActuallyHitEntities", "getCurrenltyHurtEntities");
            if (!(raw instanceof List<?> all) || all.isEmpty()) {
                return;
            }

            Object attacker = invoke0(executor, "getOriginal");
            // The set is created on the first launch for this executor and kept until beforeHit
            // sees an empty list or the key is collected.
            Set<Object> done = launched.computeIfAbsent(executor,
                    k -> Collections.newSetFromMap(new IdentityHashMap<>()));

            for (Object victim : all) {
                if (victim == null) continue;
                if (done.contains(victim)) continue;
                // Player victims are skipped when the attacker is a player patch, so hits from a
                // player never launch another player, while other executors can still launch
                // players.
                if (hasSuperNamed(victim.getClass(), "net.minecraft.world.entity.player.Player")
                        && hasSuperNamed(executor.getClass(),
                        "yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch")) {
                    continue;
                }
                launchExact(self, executor, source, attacker, victim);
                // The victim is marked only after launchExact returns. If it throws, the outer
                // catch ends the loop and that victim stays unmarked.
                done.add(victim);
            }
        } catch (Throwable t) {
            warn(t);
        }
    }

    private static void launchExact(Object self, Object executor, Object source,
                                    Object attacker, Object victim) throws Exception {
        // Impact starts at 1.0 and is replaced by the damage source's calculateImpact or getImpact
        // when getEpicFightDamageSource can be called with three arguments.
        double impact = 1.0D;
        try {
            Method damageSourceMethod = findMethod(self.getClass(), "getEpicFightDamageSource", 3);
            damageSourceMethod.setAccessible(true);
            Object damageSource = damageSourceMethod.invoke(self, executor, victim, source);
            Object pick = tryInvoke0(damageSource, "calculateImpact", "getImpact");
            if (pick instanceof Number n) {
                impact = n.doubleValue();
            }
        } catch (Throwable ignored) {
        }

        // The negated test also catches NaN. The fallback asks the executor's getImpact for the
        // main hand, and resets impact to 1.0 if that lookup fails.
        if (!(impact > 0.0D)) {
            try {
                Class<?> interactionHand = Class.forName(
                        "net.minecraft.world.InteractionHand",
                        false,
                        executor.getClass().getClassLoader());
                Object mainHand = getStatic(interactionHand, "MAIN_HAND");
                Method getImpact = findCompatibleOneArg(executor.getClass(), new String[]{"getImpact"}, mainHand);
                Object pick = getImpact.invoke(executor, mainHand);
                if (pick instanceof Number n) {
                    impact = n.doubleValue();
                }
            } catch (Throwable ignored) {

                impact = 1.0D;
            }
        }


        double knockbackResistance = 0.0D;
        try {
            Class<?> attributes = Class.forName(
                    "net.minecraft.world.entity.ai.attributes.Attributes",
                    false,
                    victim.getClass().getClassLoader());
            // Any failure here leaves resistance at 0, so the victim gets the full push.
            Object kbRes = getStatic(attributes, "KNOCKBACK_RESISTANCE", "f_22278_");
            Method getAttribute = findCompatibleOneArg(victim.getClass(),
                    new String[]{"getAttributeValue", "m_21133_"}, kbRes);
            Object pick = getAttribute.invoke(victim, kbRes);
            if (pick instanceof Number n) {
                knockbackResistance = n.doubleValue();
            }
        } catch (Throwable ignored) {
        }

        // Example: an impact of 2.0 and a resistance of 0.4 on a non-player give 2.0 × 0.25 × 0.6
        // = 0.3. Players ignore resistance, and a resistance of 1 or more, or a zero or NaN scale,
        // falls back to 0.25.
        double scale = impact * 0.25D;
        if (!hasSuperNamed(victim.getClass(), "net.minecraft.world.entity.player.Player")) {
            scale = scale * Math.max(0.0D, 1.0D - knockbackResistance);
        }
        if (!(scale > 0.0D)) {
            scale = 0.25D;
        }

        // Aim at a point well below the attacker so the push points upward.
        double ax = num(invoke0(attacker, "getX", "m_20185_"));
        double ay = num(invoke0(attacker, "getY", "m_20186_")) - 8.0D;
        double az = num(invoke0(attacker, "getZ", "m_20189_"));
        double vx = num(invoke0(victim, "getX", "m_20185_"));
        double vy = num(invoke0(victim, "getY", "m_20186_"));
        double vz = num(invoke0(victim, "getZ", "m_20189_"));
        // The vector points from the victim toward the lowered attacker point. It is subtracted
        // from the velocity below, so the victim moves away from the attacker and upward.
        double dx = ax - vx;
        double dy = ay - vy;
        double dz = az - vz;
        // Pick a random horizontal direction when both entities stand on the same spot.
        while (dx * dx + dz * dz < 1.0E-4D) {
            // Each component lies between -0.01 and 0.01, so the loop may repeat several times.
            // Once it exits, the horizontal part keeps the length below non-zero.
            dx = (Math.random() - Math.random()) * 0.01D;
            dz = (Math.random() - Math.random()) * 0.01D;
        }
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double kx = dx / len * scale;
        double ky = dy / len * scale;
        double kz = dz / len * scale;

        Object deltaMovement = invoke0(attacker, "getDeltaMovement", "m_20184_");
        double dmx = vec(deltaMovement, "x", "f_82479_");
        double dmy = vec(deltaMovement, "y", "f_82480_");
        double dmz = vec(deltaMovement, "z", "f_82481_");
        // Half of the attacker's current motion is carried over. Example: with a still attacker, a
        // victim 2 blocks east at the same height and a scale of 0.3, d = (-2, -8, 0), len ≈ 8.25
        // and k ≈ (-0.073, -0.291, 0). That gives a velocity of (0.073, 0.291, 0) before the
        // floor.
        double velX = dmx / 2.0D - kx;
        double velY = dmy / 2.0D - ky;
        // Vertical speed never drops below 0.72, so the previous example leaves the ground at
        // 0.72.
        if (velY < 0.72D) velY = 0.72D;
        double velZ = dmz / 2.0D - kz;

        // Each name is tried as a boolean field up the class chain, and a missing field is skipped
        // without error.
        trySetBoolean(victim, true, "hasImpulse", "f_19812_");
        trySetBoolean(victim, true, "hurtMarked", "f_19829_");

        // Clears the on-ground state through any one-boolean setOnGround, and failures are
        // ignored.
        tryInvokeBoolean(victim, false, "setOnGround");

        // Unlike the flags, a missing three-double setter throws, and afterHit reports the
        // exception through warn.
        Method setVelocity = findTripleDouble(victim.getClass(), "setDeltaMovement", "m_20334_");
        setVelocity.invoke(victim, velX, velY, velZ);
    }

    /**
     * Matches the shoryuken resource by the string form of the accessor, or matches
     * SpecialAttackAnimation by exact class name, which excludes subclasses.
     */
    private static boolean isShoryuken(Object self) {
        try {
            if (self == null) return false;
            Object accessor = tryInvoke0(self, "getAccessor");
            if (accessor != null && "infernal:biped/skill/infernal_shoryuken".equals(String.valueOf(accessor))) {
                return true;
            }

            return self.getClass().getName()
                    .equals("renvitia.infernal.animation.SpecialAttackAnimation");
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Reads the STUN_TYPE attack-phase property from the source and compares it by identity with
     * StunType.FALL. An absent property gives false, while a null source or a missing class throws
     * to the caller.
     */
    private static boolean isFall(Object source) throws Exception {
        ClassLoader cl = source.getClass().getClassLoader();
        Class<?> prop = Class.forName(
                "yesman.epicfight.api.animation.property.AnimationProperty$AttackPhaseProperty",
                false,
                cl);
        Object key = getStatic(prop, "STUN_TYPE");
        Method getProperty = findCompatibleOneArg(source.getClass(), new String[]{"getProperty"}, key);
        Object optional = getProperty.invoke(source, key);
        Object stun = optional instanceof Optional<?> o ? o.orElse(null) : null;
        if (stun == null) {
            return false;
        }
        Object fall = getStatic(Class.forName("yesman.epicfight.world.damagesource.StunType", false, cl), "FALL");
        return stun == fall;
    }

    /**
     * A method that exists but returns null is treated as if it were missing.
     */
    private static Object invoke0(Object obj, String... candidates) throws Exception {
        Object out = tryInvoke0(obj, candidates);
        if (out == null) {
            throw new NoSuchMethodException(Arrays.toString(candidates));
        }
        return out;
    }

    /**
     * Returns the result of the first candidate that exists with no parameters, even when that
     * result is null, so later names are not tried. Exceptions thrown by the invoked method
     * propagate.
     */
    private static Object tryInvoke0(Object obj, String... candidates) throws Exception {
        if (obj == null) {
            return null;
        }
        for (String name : candidates) {
            try {
                Method m = findMethod(obj.getClass(), name, 0);
                m.setAccessible(true);
                return m.invoke(obj);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /**
     * Walks the class and its superclasses over declared methods of any visibility, and returns
     * the first match by name and parameter count. Interfaces are not searched.
     */
    private static Method findMethod(Class<?> clazz, String name, int arity) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == arity) {
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * The sample value is not compared with the parameter type. The first one-parameter method
     * with a listed name wins, searching name by name.
     */
    private static Method findCompatibleOneArg(Class<?> clazz, String[] names, Object sample)
            throws NoSuchMethodException {
        for (String name : names) {
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(name) && m.getParameterCount() == 1) {
                        m.setAccessible(true);
                        return m;
                    }
                }
            }
        }
        throw new NoSuchMethodException(Arrays.toString(names));
    }

    private static Method findTripleDouble(Class<?> clazz, String... names) throws NoSuchMethodException {
        for (String name : names) {
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.getName().equals(name) || m.getParameterCount() != 3) {
                        continue;
                    }
                    Class<?>[] p = m.getParameterTypes();
                    if (p[0] == double.class && p[1] == double.class
                            && p[2] == double.class) {
                        m.setAccessible(true);
                        return m;
                    }
                }
            }
        }
        throw new NoSuchMethodException(Arrays.toString(names));
    }

    /**
     * Public fields, inherited ones included, are tried for every name before the declared fields
     * of this class alone.
     */
    private static Object getStatic(Class<?> clazz, String... names) throws Exception {
        for (String name : names) {
            try {
                Field f = clazz.getField(name);
                f.setAccessible(true);
                return f.get(null);
            } catch (NoSuchFieldException ignored) {
            }
        }
        for (String name : names) {
            try {
                Field f = clazz.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(null);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(Arrays.toString(names));
    }

    private static double num(Object value) {
        // A null or non-number value throws, which aborts the launch.
        return ((Number) value).doubleValue();
    }

    private static double vec(Object vec, String... names) throws Exception {
        for (String name : names) {
            try {
                Field f = vec.getClass().getField(name);
                f.setAccessible(true);
                return ((Number) f.get(vec)).doubleValue();
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(Arrays.toString(names));
    }

    private static void tryInvokeBoolean(Object obj, boolean value, String... names) {
        for (String name : names) {
            for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.getName().equals(name) || m.getParameterCount() != 1) {
                        continue;
                    }
                    if (m.getParameterTypes()[0] != boolean.class) {
                        continue;
                    }
                    try {
                        m.setAccessible(true);
                        m.invoke(obj, value);
                        return;
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    private static boolean hasSuperNamed(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            if (c.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A field of the wrong type, or any failure, moves the search on to the superclass.
     */
    private static void trySetBoolean(Object obj, boolean value, String... names) {
        for (String name : names) {
            for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    if (f.getType() != boolean.class) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.setBoolean(obj, value);
                    return;
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Once this is set, every later failure in this class goes unreported.
     */
    private static boolean warned = false;

    private static void warn(Throwable t) {
        if (!warned) {
            warned = true;
            System.err.println("[InfernalGainer beta.115] exact FALL launch bridge: " + t);
        }
    }
}
