/*
 * Builds and registers two skills from a skill build event through the event's registry worker
 * under the epicfight namespace. The first is a weapon innate skill played with the Magma Dookie
 * animation and constructed as InfernalInnateCompat. The second is a guard skill, royal_guard,
 * with guard, parry and guard-break animations for the sword category. Each result is kept in a
 * volatile field for the getters and also copied into a same-named public static field of
 * InfernalSkills when one exists. Animations are supplied as accessors that reuse a registered one
 * or resolve lazily. Any failure is rethrown as a RuntimeException with reflective wrappers
 * removed.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Registers the Infernal skills reflectively from the skill build event.
 */
public final class SkillCompat {
    /**
     * Null until build reaches the matching step; volatile lets other threads read the result
     * without locking.
     */
    private static volatile Object INNATE;
    private static volatile Object ROYAL_GUARD;

    private SkillCompat() {}

    public static void build(Object builder) {
        try {
            ClassLoader cl = SkillCompat.class.getClassLoader();
            Object worker = builder.getClass().getMethod("createRegistryWorker", String.class).invoke(builder, "epicfight");
            // Takes the first public build method with three parameters, called below with a name,
            // a constructor function and a builder.
            Method buildSimple = null;
            for (Method method : worker.getClass().getMethods()) {
                if (method.getName().equals("build") && method.getParameterCount() == 3) {
                    buildSimple = method;
                    break;
                }
            }
            if (buildSimple == null) throw new NoSuchMethodException("ModRegistryWorker.build");
            Class<?> weaponInnateSkillClass = Class.forName("yesman.epicfight.skill.weaponinnate.SimpleWeaponInnateSkill", false, cl);
            Object innateBuilder = weaponInnateSkillClass.getMethod("createSimpleWeaponInnateBuilder").invoke(null);
            // The accessor exists now, but its animation is fetched only when the accessor is
            // resolved.
            Object magmaDookieAnimationAccessor = stableAccessor("infernal:animmodels/animations/biped/skill/infernal_magmadookie");
            if (magmaDookieAnimationAccessor == null) throw new IllegalStateException("Could not create Magma Dookie AnimationAccessor");
            Method setAnimations = null;
            for (Method method : innateBuilder.getClass().getMethods()) {
                if (method.getName().equals("setAnimations") && method.getParameterCount() == 1) {
                    setAnimations = method;
                    break;
                }
            }
            if (setAnimations == null) throw new NoSuchMethodException("SimpleWeaponInnateSkill.Builder.setAnimations");
            setAnimations.invoke(innateBuilder, magmaDookieAnimationAccessor);
            // The registry calls this function with its argument; constructOneArg hands it to the
            // first public one-argument InfernalInnateCompat constructor that accepts it.
            Function<?, ?> innateCtor = args -> constructOneArg(InfernalInnateCompat.class, args);
            Object innate = buildSimple.invoke(worker, "infernal_gainer_innate", innateCtor, innateBuilder);
            innate.getClass().getMethod("newProperty").invoke(innate);
            INNATE = innate;
            // Skipped silently if InfernalSkills lacks a writable public static field of this
            // name.
            setOldField("INFERNAL_GAINER_INNATE", innate);

            Class<?> guardSkillClass = Class.forName("yesman.epicfight.skill.guard.GuardSkill", false, cl);
            Object guardBuilder = guardSkillClass.getMethod("createGuardBuilder").invoke(null);
            Object swordCategory = Class.forName("yesman.epicfight.world.capabilities.item.CapabilityItem$WeaponCategories", false, cl)
                    .getField("SWORD").get(null);
            // Each lambda ignores its arguments and calls stableAccessor on every invocation,
            // which builds a fresh accessor unless byKey already finds one for the key.
            BiFunction<?, ?, ?> guardMotion = (item, playerpatch) -> stableAccessor("infernal:animmodels/animations/biped/skill/infernal_guard");
            BiFunction<?, ?, ?> advanced = (item, playerpatch) -> stableAccessor("infernal:animmodels/animations/biped/skill/infernal_guard_parry");
            BiFunction<?, ?, ?> guardHit = (item, playerpatch) -> stableAccessor("infernal:animmodels/animations/biped/skill/infernal_guard_hit");
            // invokeBuilder2 matches by name and two parameters only, pairing the sword category
            // with each motion supplier.
            invokeBuilder2(guardBuilder, "addGuardMotion", swordCategory, guardMotion);
            invokeBuilder2(guardBuilder, "addAdvancedGuardMotion", swordCategory, advanced);
            invokeBuilder2(guardBuilder, "addGuardBreakMotion", swordCategory, guardHit);

            Function<?, ?> guardCtor = args -> constructOneArg(guardSkillClass, args);
            Object guard = buildSimple.invoke(worker, "royal_guard", guardCtor, guardBuilder);
            ROYAL_GUARD = guard;
            setOldField("ROYAL_GUARD", guard);
        } catch (Throwable t) {
            throw new RuntimeException("Infernal EF20.14 skill registration failed", unwrap(t));
        }
    }

    public static Object getInnate() {
        return INNATE;
    }

    public static Object getRoyalGuard() {
        return ROYAL_GUARD;
    }

    /**
     * Returns the accessor already registered under the key if there is one. Otherwise it parses
     * the key into a location and constructs an AnimationAccessorImpl with the fixed arguments -1
     * and true and the loader below. Failures surface as a RuntimeException naming the key.
     */
    private static Object stableAccessor(String key) {
        try {
            ClassLoader cl = SkillCompat.class.getClassLoader();
            Class<?> animationManager = Class.forName("yesman.epicfight.api.animation.AnimationManager", false, cl);
            Object existing = animationManager.getMethod("byKey", String.class).invoke(null, key);
            if (existing != null) return existing;

            Class<?> resourceLocation = Class.forName("net.minecraft.resources.ResourceLocation", false, cl);
            Object loc = resourceLocation.getMethod("parse", String.class).invoke(null, key);
            Class<?> implClass = Class.forName("yesman.epicfight.api.animation.AnimationManager$AnimationAccessorImpl", false, cl);
            // Resolves lazily: the registered accessor if one appears later, else the legacy static field
            Function<?, ?> loader = accessor -> {
                try {
                    Object loaded = animationManager.getMethod("byKey", String.class).invoke(null, key);
                    // An unregistered key, or a key that maps back to this same accessor, falls
                    // back to the static field instead of calling get on itself.
                    if (loaded == null || loaded == accessor) return oldAnimation(key);
                    return loaded.getClass().getMethod("get").invoke(loaded);
                } catch (Throwable t) {
                    throw new RuntimeException(unwrap(t));
                }
            };
            Constructor<?> ctor = implClass.getConstructor(resourceLocation, int.class, boolean.class, Function.class);
            return ctor.newInstance(loc, -1, true, loader);
        } catch (Throwable t) {
            throw new RuntimeException("Cannot create animation accessor for " + key, unwrap(t));
        }
    }

    /**
     * Example: the last segment infernal_guard_parry becomes INFERNAL_GUARD_PARRY, then
     * GUARD_PARRY once INFERNAL_ is stripped, then INFERNAL_GUARD_PARRY again; a missing field
     * gives null.
     */
    private static Object oldAnimation(String key) {
        try {
            String fieldName = "INFERNAL_" + key.substring(key.lastIndexOf('/') + 1).toUpperCase().replace("INFERNAL_", "");
            Class<?> anim = Class.forName("renvitia.infernal.gameasset.InfernalAnimations", false, SkillCompat.class.getClassLoader());
            return anim.getField(fieldName).get(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static void invokeBuilder2(Object builder, String name, Object category, Object accessor) throws Exception {
        for (Method method : builder.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 2) {
                method.invoke(builder, category, accessor);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Public constructors are tried in reflection order, and the first one-parameter constructor
     * whose type accepts the argument's runtime class is used.
     */
    private static Object constructOneArg(Class<?> type, Object value) {
        try {
            for (Constructor<?> ctor : type.getConstructors()) {
                if (ctor.getParameterCount() != 1) continue;
                Class<?> p = ctor.getParameterTypes()[0];
                if (p.isAssignableFrom(value.getClass())) return ctor.newInstance(value);
            }
        } catch (Throwable t) {
            throw new RuntimeException(unwrap(t));
        }
        throw new RuntimeException("No matching constructor for " + type.getName());
    }

    private static void setOldField(String fieldName, Object value) {
        try {
            Class<?> skills = Class.forName("renvitia.infernal.gameasset.InfernalSkills", false, SkillCompat.class.getClassLoader());
            Field f = skills.getField(fieldName);
            f.set(null, value);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Peels every nested InvocationTargetException layer down to the innermost cause.
     */
    private static Throwable unwrap(Throwable t) {
        while (t instanceof InvocationTargetException ite && ite.getCause() != null) t = ite.getCause();
        return t;
    }
}
