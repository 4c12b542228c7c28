// Stand-in for Epic Fight's ServerPlayerPatch: plays animations on the server player's animator.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
    public ServerPlayerPatch(ServerPlayer original) {
        super(original);
    }

    /**
     * Plays only on the server's animator; Epic Fight also sends it to clients.
     */
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier) {
        this.getAnimator().playAnimation(animation, transitionTimeModifier);
    }
}
