/*
 * Decides whether a skill may run in a given execution state by calling the skill's own
 * one-argument isExecutableState through reflection. There is one shortcut: for skills of
 * BasicAttack or a subclass, InfernalAirForceCompat may force the answer to true. Null arguments
 * give false. Reflective failures are rethrown as RuntimeException with the invocation wrapper
 * stripped.
 */
package renvitia.infernal.compat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Reflective skill-state executability check. */
public final class SkillStateCompat {
    private SkillStateCompat() {}

    public static boolean isExecutable(Object skill, Object executeState) {
        if (skill == null || executeState == null) return false;
        // The shortcut can only turn the answer into true; when it declines, the normal check
        // still decides.
        if (isBasicAttack(skill) && InfernalAirForceCompat.shouldForceExecutable(executeState)) return true;
        try {
            Method isExecutable = find(skill.getClass(), "isExecutableState", 1);
            isExecutable.setAccessible(true);
            // A null or non-Boolean return counts as not executable.
            return isExecutable.invoke(skill, executeState) instanceof Boolean b && b;
        } catch (Throwable t) {
            throw new RuntimeException("Infernal skill-state compatibility check failed", unwrap(t));
        }
    }

    private static boolean isBasicAttack(Object skill) {
        for (Class<?> c = skill.getClass(); c != null; c = c.getSuperclass()) {
            // Compares class names rather than Class objects, so no BasicAttack class is loaded
            // here; the superclass walk lets subclasses match.
            if ("yesman.epicfight.skill.BasicAttack".equals(c.getName())) return true;
        }
        return false;
    }

    /**
     * Searches declared methods of any access from the class upward and returns the first match by
     * name and parameter count.
     */
    private static Method find(Class<?> owner, String name, int params) throws NoSuchMethodException {
        Class<?> c = owner;
        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == params) return m;
            }
            c = c.getSuperclass();
        }
        throw new NoSuchMethodException(name);
    }

    private static Throwable unwrap(Throwable t) {
        if (t instanceof InvocationTargetException ite && ite.getCause() != null) return ite.getCause();
        return t;
    }
}
