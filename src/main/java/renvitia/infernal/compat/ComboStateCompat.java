/*
 * Records a combo number per entity with the time it was set, and turns it into an Epic Fight
 * style constant looked up by name. Combo 1 gives OCHS, 2 gives ONE_HAND, and anything else,
 * including an unset or expired combo, gives TWO_HAND.
 */
package renvitia.infernal.compat;

import java.util.Map;
import java.util.WeakHashMap;

public final class ComboStateCompat {
    /**
     * Weak keys let entities that are no longer referenced elsewhere drop out of both maps without
     * explicit removal.
     */
    private static final Map<Object, Integer> COMBO = new WeakHashMap<>();
    private static final Map<Object, Long> CHANGED = new WeakHashMap<>();

    private ComboStateCompat() {
    }

    public static synchronized void setCombo(Object entity, int combo) {
        if (entity == null) {
            return;
        }

        COMBO.put(entity, combo);
        CHANGED.put(entity, System.currentTimeMillis());

        try {
            // Makes the entity recompute its living motion at once so the new style applies;
            // entities lacking this public no-argument method are skipped silently.
            entity.getClass().getMethod("modifyLivingMotionByCurrentItem").invoke(entity);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public static synchronized Object getStyle(Object entity) {
        int combo = COMBO.getOrDefault(entity, 0);
        long changed = CHANGED.getOrDefault(entity, 0L);
        // A combo state older than 1.4 seconds falls back to the default style
        if (combo != 0 && System.currentTimeMillis() - changed > 1400L) {
            // Example: combo 2 set 1500 ms earlier is past 1400 ms, so it is stored back as 0 and
            // the style becomes TWO_HAND.
            combo = 0;
            COMBO.put(entity, 0);
        }

        String styleName = combo == 1 ? "OCHS" : combo == 2 ? "ONE_HAND" : "TWO_HAND";

        try {
            Class<?> styles = Class.forName("yesman.epicfight.world.capabilities.item.CapabilityItem$Styles");
            return styles.getField(styleName).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to resolve Epic Fight style " + styleName, e);
        }
    }
}
