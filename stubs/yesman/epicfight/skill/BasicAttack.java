// Stand-in for Epic Fight's BasicAttack: the combo attack skill.
package yesman.epicfight.skill;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.ComboCounterHandleEvent;

public class BasicAttack extends Skill {
    public BasicAttack(Builder builder) {
        super(builder);
    }

    /** Sets the container's combo counter; the host first lets the player's listeners change it, the stand-in has none. */
    public static void setComboCounterWithEvent(ComboCounterHandleEvent.Causal causal, ServerPlayerPatch playerpatch, SkillContainer container, AnimationAccessor<? extends StaticAnimation> nextAnimation, int value) {
        container.setComboCounter(value);
    }
}
