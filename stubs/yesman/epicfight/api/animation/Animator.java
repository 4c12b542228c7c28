// Stand-in for Epic Fight's Animator: records the animations played and holds the current pose.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.List;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class Animator {
    private final Pose pose = new Pose();
    private final List<AssetAccessor<? extends StaticAnimation>> playedAnimations = new ArrayList<>();

    /**
     * Only records the accessor; the transition modifier is ignored and nothing is played.
     */
    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier) {
        this.playedAnimations.add(animation);
    }

    public List<AssetAccessor<? extends StaticAnimation>> getPlayedAnimations() {
        return this.playedAnimations;
    }

    /**
     * partialTicks is ignored, and the same empty pose always comes back.
     */
    public Pose getPose(float partialTicks) {
        return this.pose;
    }
}
