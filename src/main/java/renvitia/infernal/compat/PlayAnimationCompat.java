/*
 * Plays a static animation on a server player patch through synchronized playback using the
 * animation's accessor, and does nothing if the patch, the animation or the accessor is null.
 */
package renvitia.infernal.compat;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class PlayAnimationCompat {
	private PlayAnimationCompat() {
	}

	public static void play(ServerPlayerPatch executor, StaticAnimation animation, float convertTime) {
		if (executor != null && animation != null && animation.getAccessor() != null) {
			executor.playAnimationSynchronized(animation.getAccessor(), convertTime);
		}
	}
}
