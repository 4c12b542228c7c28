/*
 * Broadcasts a projectile's own trail particle from the server side. It acts only when the level's
 * class name contains ServerLevel. It asks the projectile for its trail particle, then calls a
 * nine-argument particle-sending method on the level with a fixed burst of seven. Every failure is
 * swallowed, so a call either spawns particles or does nothing.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Method;

public final class ProjectileParticleCompat126 {
    private ProjectileParticleCompat126() {}

    public static void tick(Object projectile) {
        try {
            Object level = invokeNoArg(projectile, "level", "m_9236_");
            // A null level, or one whose class name lacks ServerLevel, returns early, so
            // client-side levels send nothing.
            if (level == null) return;
            if (!level.getClass().getName().contains("ServerLevel")) return;
            Object particles = invokeNoArg(projectile, "getTrailParticle", "m_5967_");
            if (particles == null) return;
            // num turns a non-number result into 0.0 instead of throwing, so an odd return value
            // moves the burst rather than aborting it.
            double x = num(invokeNoArg(projectile, "getX", "m_20185_"));
            double y = num(invokeNoArg(projectile, "getY", "m_20186_"));
            double z = num(invokeNoArg(projectile, "getZ", "m_20189_"));

            // Look for sendParticles(particle, x, y, z, count, dx, dy, dz, speed)
            Method best = null;
            // The first pass requires the first parameter to accept the particle's actual class;
            // the second relaxes this to any first parameter whose type name contains
            // ParticleOptions. Both passes require an int fifth parameter, the count.
            for (Method m : level.getClass().getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 9 && p[4] == Integer.TYPE && p[0].isAssignableFrom(particles.getClass())) {
                    best = m;
                    break;
                }
            }
            if (best == null) {
                for (Method m : level.getClass().getMethods()) {
                    Class<?>[] p = m.getParameterTypes();
                    if (p.length == 9 && p[4] == Integer.TYPE && p[0].getName().contains("ParticleOptions")) {
                        best = m;
                        break;
                    }
                }
            }
            if (best != null) {
                // Seven particles centred 0.08 above the projectile, spread 0.16 on each axis, at
                // speed 0.015.
                best.invoke(level, particles, x, y + 0.08D, z, 7, 0.16D, 0.16D, 0.16D, 0.015D);
            }
        } catch (Throwable ignored) {
        }
    }

    private static double num(Object value) {
        return value instanceof Number n ? n.doubleValue() : 0.0D;
    }

    /**
     * Only public methods are found, through getMethod. An absent name moves on to the next one,
     * while an exception from the invoked method itself propagates.
     */
    private static Object invokeNoArg(Object target, String... names) throws Exception {
        for (String name : names) {
            try {
                Method m = target.getClass().getMethod(name);
                m.setAccessible(true);
                return m.invoke(target);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException();
    }
}
