/*
 * Spawns flame particles around a projectile on each tick call. It reads the projectile's level,
 * position and velocity through reflection, then emits a short trail behind it along its recent
 * motion plus a small cluster at its current position. Each member or field is looked up under two
 * alternative names, tried in the order given, and lookups are repeated on every call. Any failure
 * abandons the rest of the call. Success and failure each print one console line at most per
 * process, guarded by the two flags.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProjectileParticleCompat {
    /**
     * compareAndSet flips each flag from false to true exactly once, so each message prints at
     * most once even when ticks run on several threads.
     */
    private static final AtomicBoolean OK_LOG = new AtomicBoolean();
    private static final AtomicBoolean FAIL_LOG = new AtomicBoolean();

    private ProjectileParticleCompat() {}

    public static void tick(Object projectile) {
        if (projectile == null) return;
        try {
            // All lookups happen before the first emit, so a missing member means no particles for
            // this call; a failure inside emit can leave some particles already spawned.
            Object level = invoke0Any(projectile, "level", "m_9236_");
            // The first name that resolves wins; the small-flame names are tried only if both
            // flame names are absent.
            Object flame = particle("FLAME", "f_123744_", "SMALL_FLAME", "f_175834_");
            double x = num0Any(projectile, "getX", "m_20185_");
            double y = num0Any(projectile, "getY", "m_20186_");
            double z = num0Any(projectile, "getZ", "m_20189_");
            // The velocity is a vector object whose components are read from its fields below
            // rather than through getters.
            Object delta = invoke0Any(projectile, "getDeltaMovement", "m_20184_");
            double vx = numberFieldAny(delta, "x", "f_82479_");
            double vy = numberFieldAny(delta, "y", "f_82480_");
            double vz = numberFieldAny(delta, "z", "f_82481_");
            ThreadLocalRandom r = ThreadLocalRandom.current();

            // Trail along the recent flight path
            for (int i = 0; i < 5; i++) {
                // t runs 0, 0.25, 0.5, 0.75, 1, placing trail points from the current position
                // back to a quarter of one tick's movement. With vx = 0.8 the last point sits 0.2
                // behind in x, give or take 0.05 of jitter.
                double t = i / 4.0;
                double px = x - vx * 0.25 * t + (r.nextDouble() - 0.5) * 0.10;
                double py = y - vy * 0.25 * t + (r.nextDouble() - 0.5) * 0.10;
                double pz = z - vz * 0.25 * t + (r.nextDouble() - 0.5) * 0.10;
                // Each trail point emits two flames: one with a random speed of up to 0.085 per
                // axis plus an extra 0.05 downward drift, and one sinking straight down at 0.05.
                emit(level, flame, px, py, pz, (r.nextDouble() - 0.5) * 0.17, (r.nextDouble() - 0.5) * 0.17 - 0.05,
                        (r.nextDouble() - 0.5) * 0.17);
                emit(level, flame, px, py, pz, 0.0, -0.05, 0.0);
            }
            // Flames around the projectile itself
            for (int i = 0; i < 4; i++) {
                // Jitter of up to 0.09 per axis around the centre; these four flames rise slowly
                // at 0.015.
                double px = x + (r.nextDouble() - 0.5) * 0.18;
                double py = y + (r.nextDouble() - 0.5) * 0.18;
                double pz = z + (r.nextDouble() - 0.5) * 0.18;
                emit(level, flame, px, py, pz, 0.0, 0.015, 0.0);
            }
            // Reached only after all fourteen emits of this call succeeded.
            if (OK_LOG.compareAndSet(false, true)) {
                System.out.println("[InfernalCompat124] Magma Dookie projectile flame/trail emitter active");
            }
        } catch (Throwable t) {
            if (FAIL_LOG.compareAndSet(false, true)) {
                System.out.println("[InfernalCompat124] projectile particle emitter failed: " + t);
            }
        }
    }

    /**
     * Returns the first public static field of ParticleTypes found among the names. If none
     * exists, the thrown exception carries the text of the last lookup error.
     */
    private static Object particle(String... names) throws Exception {
        Class<?> types = Class.forName("net.minecraft.core.particles.ParticleTypes");
        Throwable last = null;
        for (String name : names) {
            try {
                Field f = types.getField(name);
                return f.get(null);
            } catch (Throwable t) {
                last = t;
            }
        }
        throw new NoSuchFieldException(String.valueOf(last));
    }

    private static void emit(Object level, Object particle, double x, double y, double z,
                             double vx, double vy, double vz) throws Exception {
        // The method is chosen by name and a count of seven parameters: the particle, three
        // coordinates and three speeds; parameter types are not compared.
        Method m = findMethod(level.getClass(), new String[]{"addParticle", "m_7106_"}, 7);
        if (m == null) throw new NoSuchMethodException("Level.addParticle/m_7106_");
        m.setAccessible(true);
        m.invoke(level, particle, x, y, z, vx, vy, vz);
    }

    private static Object invoke0Any(Object target, String... names) throws Exception {
        Method m = findMethod(target.getClass(), names, 0);
        if (m == null) throw new NoSuchMethodException(Arrays.toString(names));
        m.setAccessible(true);
        return m.invoke(target);
    }

    private static double num0Any(Object target, String... names) throws Exception {
        return ((Number) invoke0Any(target, names)).doubleValue();
    }

    /**
     * For each name in turn, it searches public methods first, inherited ones included. It then
     * searches declared methods of any access up the superclass chain. When nothing matches it
     * returns null instead of throwing, and callers raise their own exception.
     */
    private static Method findMethod(Class<?> owner, String[] names, int parameters) {
        for (String name : names) {
            try {
                for (Method m : owner.getMethods()) {
                    if (m.getName().equals(name) && m.getParameterCount() == parameters) return m;
                }
            } catch (Throwable ignored) {
            }
            Class<?> c = owner;
            while (c != null) {
                try {
                    for (Method m : c.getDeclaredMethods()) {
                        if (m.getName().equals(name) && m.getParameterCount() == parameters) return m;
                    }
                } catch (Throwable ignored) {
                }
                c = c.getSuperclass();
            }
        }
        return null;
    }

    /**
     * For each name it searches up the class hierarchy. A field that exists but does not hold a
     * Number is skipped and the search goes on. It throws only when no name yields a number.
     */
    private static double numberFieldAny(Object target, String... names) throws Exception {
        for (String name : names) {
            Class<?> c = target.getClass();
            while (c != null) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    Object v = f.get(target);
                    if (v instanceof Number n) return n.doubleValue();
                } catch (Throwable ignored) {
                }
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException();
    }
}
