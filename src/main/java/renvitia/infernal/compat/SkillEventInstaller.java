/*
 * Attaches a listener for SkillBuildEvent to the mod event bus of the currently loading mod, so
 * that SkillCompat.build runs with each such event. Everything is looked up by reflection. After
 * the first success, later install calls return at once. A failure leaves the flag unset, so a
 * later call retries, and is rethrown as a RuntimeException.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Method;
import java.util.function.Consumer;

/** Registers the Infernal skill listener on the mod event bus once. */
public final class SkillEventInstaller {
    /**
     * Read and written only inside the synchronized install, under the class lock.
     */
    private static boolean installed;

    private SkillEventInstaller() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized void install() {
        if (installed) return;
        try {
            ClassLoader cl = SkillEventInstaller.class.getClassLoader();
            Class<?> fmlCtx = Class.forName("net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext", false, cl);
            Object ctx = fmlCtx.getMethod("get").invoke(null);
            Object bus = fmlCtx.getMethod("getModEventBus").invoke(ctx);
            Class<?> skillBuildEvent = Class.forName("yesman.epicfight.api.forgeevent.SkillBuildEvent", false, cl);
            Class<?> priorityClass = Class.forName("net.minecraftforge.eventbus.api.EventPriority", false, cl);
            // The raw cast lets Enum.valueOf take an enum class known only at runtime; the
            // suppressed warnings cover this.
            Object normal = Enum.valueOf((Class) priorityClass.asSubclass(Enum.class), "NORMAL");
            Consumer<Object> listener = event -> SkillCompat.build(event);

            Method addListener = null;
            // Matches the overload exactly by parameter types: priority, a boolean, the event
            // class and the consumer. Passing the event class limits the untyped consumer to
            // SkillBuildEvent.
            for (Method m : bus.getClass().getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (m.getName().equals("addListener")
                        && p.length == 4
                        && p[0] == priorityClass
                        && p[1] == boolean.class
                        && p[2] == Class.class
                        && p[3] == Consumer.class) {
                    addListener = m;
                    break;
                }
            }
            if (addListener == null) throw new NoSuchMethodException("IEventBus.addListener(EventPriority,boolean,Class,Consumer)");
            addListener.invoke(bus, normal, false, skillBuildEvent, listener);
            installed = true;
        } catch (Throwable t) {
            throw new RuntimeException("Infernal Gainer compat could not install typed SkillBuildEvent listener", t);
        }
    }
}
