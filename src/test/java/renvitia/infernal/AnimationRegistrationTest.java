/*
 * Follows one Infernal animation resolve from a failed try to a full build. boot leaves the biped
 * armature unloaded, so the first get throws and the fields stay null. After the reload, the same
 * accessor builds all nineteen at once. After loadAnimations, each field must still hold its first
 * object and have a unique key, a matching lookup, and a location and file hash derived from the
 * key.
 */
package renvitia.infernal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.server.packs.resources.ResourceManager;
import renvitia.infernal.compat.ArmatureCompat;
import renvitia.infernal.gameasset.InfernalAnimations;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

class AnimationRegistrationTest {
    @Test
    void resolvingOneAccessorBuildsAllOnceAndEachGetsItsAccessorLocationAndHash() throws Exception {
        TestHost.boot();
        assertThrows(IllegalStateException.class, ArmatureCompat::getBiped);
        AnimationAccessor<?> first = AnimationManager.byKey("infernal:biped/combat/infernal_auto_1");
        // Before the armatures load the build fails, and a later resolve tries it again.
        RuntimeException failure = assertThrows(RuntimeException.class, first::get);
        assertTrue(failure.getMessage().contains("BIPED armature is unavailable"), failure.getMessage());
        assertNull(InfernalAnimations.INFERNAL_AUTO_1);

        Armatures.reload(new ResourceManager() {
        });
        assertSame(Armatures.BIPED, ArmatureCompat.getBiped());
        // The accessor that failed before is retried, and this time it builds everything.
        first.get();
        List<Object> built = new ArrayList<>();
        for (Field field : InfernalAnimations.class.getFields()) {
            assertNotNull(field.get(null), field.getName());
            built.add(field.get(null));
        }
        assertEquals(19, built.size());

        AnimationManager.loadAnimations();
        Field filehash = StaticAnimation.class.getDeclaredField("filehash");
        filehash.setAccessible(true);
        Set<String> keys = new HashSet<>();
        for (Field field : InfernalAnimations.class.getFields()) {
            StaticAnimation animation = (StaticAnimation) field.get(null);
            // Both loops depend on getFields giving the same order, so keys.size() is the index of
            // the current field in built.
            assertSame(built.get(keys.size()), animation, "built once: " + field.getName());
            String key = animation.getAccessor().toString();
            // keys.add returns false on a duplicate, so two fields sharing a key fail here.
            assertTrue(key.startsWith("infernal:") && keys.add(key), key);
            assertSame(animation.getAccessor(), AnimationManager.byKey(key));
            assertSame(animation, AnimationManager.byKey(key).get());
            // For example, infernal:biped/combat/infernal_auto_1 maps to
            // infernal:animmodels/animations/biped/combat/infernal_auto_1.json.
            String location = "infernal:animmodels/animations/" + key.substring("infernal:".length()) + ".json";
            assertEquals(location, animation.getLocation().toString());
            // filehash is private and is read by reflection, then compared with the hash computed
            // from the location.
            assertEquals(StaticAnimation.getFileHash(animation.getLocation()), filehash.get(animation));
        }
    }
}
