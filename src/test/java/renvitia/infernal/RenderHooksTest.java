/*
 * Checks the render-time hooks that read Epic Fight state without being handed a patch, and the
 * combo-driven style. PoseCompat and PlaySpeedCompat remember the last patch they were given on
 * the current thread, so getPoseForArmature can answer from it. RenderParticleGate lets one
 * emission through per model per tick. ComboStateCompat maps a combo count to a weapon style that
 * changes after a delay, and asks the patch to refresh its living motions.
 */
package renvitia.infernal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import renvitia.infernal.compat.ComboStateCompat;
import renvitia.infernal.compat.PlaySpeedCompat;
import renvitia.infernal.compat.PoseCompat;
import renvitia.infernal.compat.RenderParticleGate;
import renvitia.infernal.gameasset.InfernalAnimations;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem.Styles;

/** Render-time lookups and the combo-driven style. */
public class RenderHooksTest {
    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void poseComesFromTheLastPatchSeenOnTheThreadElseTheEmptyPose() throws Exception {
        ServerPlayerPatch first = TestHost.player(null);
        // Passing a patch to getPose records it, and the armature lookup then returns that patch's
        // pose for the same partial tick.
        Object pose = PoseCompat.getPose(null, 0.5F, first);
        assertSame(first.getAnimator().getPose(0.5F), pose);
        assertSame(pose, PoseCompat.getPoseForArmature(Armatures.BIPED, 0.5F));
        ServerPlayerPatch second = TestHost.player(null);
        // getPlaySpeed records its patch too, so the next armature lookup follows the second
        // patch.
        PlaySpeedCompat.getPlaySpeed(null, second);
        assertSame(second.getAnimator().getPose(0.5F), PoseCompat.getPoseForArmature(Armatures.BIPED, 0.5F));
        // A non-patch argument gives the empty pose. Another thread, which never recorded a patch,
        // also gets the empty pose from the armature lookup.
        assertSame(Pose.EMPTY_POSE, PoseCompat.getPose(null, 0.5F, "no patch"));
        assertSame(Pose.EMPTY_POSE, CompletableFuture.supplyAsync(() -> PoseCompat.getPoseForArmature(Armatures.BIPED, 0.5F)).get());
    }

    @Test
    void playSpeedIsTheAnimationsOwnElseOne() {
        StaticAnimation idle = InfernalAnimations.INFERNAL_IDLE;
        // This changes the shared registered animation, so later code in the same run sees a play
        // speed of 1.5 on idle.
        idle.addPropertyUnsafe(StaticAnimationProperty.PLAY_SPEED, 1.5F);
        assertEquals(1.5F, PlaySpeedCompat.getPlaySpeed(idle, TestHost.player(null)));
        // Anything but a patch, or a null animation, gives 1.
        assertEquals(1.0F, PlaySpeedCompat.getPlaySpeed(idle, "no patch"));
        assertEquals(1.0F, PlaySpeedCompat.getPlaySpeed(null, TestHost.player(null)));
    }

    @Test
    void particlesAreLetThroughOncePerTickForEachModel() {
        Entity model = new Entity(new Level(true));
        Entity other = new Entity(new Level(true));
        // In tick 5 the first call passes and a second is held back, while another entity passes
        // on its own. Tick 6 passes again, and null never passes.
        model.tickCount = 5;
        assertTrue(RenderParticleGate.shouldEmit(model));
        assertFalse(RenderParticleGate.shouldEmit(model));
        assertTrue(RenderParticleGate.shouldEmit(other));
        model.tickCount = 6;
        assertTrue(RenderParticleGate.shouldEmit(model));
        assertFalse(RenderParticleGate.shouldEmit(null));
    }

    @Test
    void comboPicksTheStyleUntilItExpiresAndRefreshesTheLivingMotions() throws Exception {
        CountingPatch patch = new CountingPatch();
        // Combo 1 picks OCHS and combo 2 ONE_HAND, each set asking for one refresh. After a 1.5
        // second wait the style is TWO_HAND, and combo 3 gives TWO_HAND too.
        ComboStateCompat.setCombo(patch, 1);
        assertEquals(Styles.OCHS, ComboStateCompat.getStyle(patch));
        ComboStateCompat.setCombo(patch, 2);
        assertEquals(Styles.ONE_HAND, ComboStateCompat.getStyle(patch));
        assertEquals(2, patch.refreshes);
        // The real sleep makes this test take over a second, and it needs the style to change
        // within 1.5 seconds.
        Thread.sleep(1500L);
        assertEquals(Styles.TWO_HAND, ComboStateCompat.getStyle(patch));
        ComboStateCompat.setCombo(patch, 3);
        assertEquals(Styles.TWO_HAND, ComboStateCompat.getStyle(patch));
    }

    /** A patch that counts how often the host is asked to refresh its living motions. */
    public static class CountingPatch extends ServerPlayerPatch {
        /**
         * Counts the calls to modifyLivingMotionByCurrentItem in place of the host's own version.
         */
        int refreshes;

        CountingPatch() {
            // Borrows the player of a fresh TestHost patch, so this patch sits on a server level.
            super(TestHost.player(null).getOriginal());
        }

        @Override
        public void modifyLivingMotionByCurrentItem() {
            this.refreshes++;
        }
    }
}
