/*
 * Forwards a combo-counter update to BasicAttack.setComboCounterWithEvent, first narrowing the
 * next animation from a generic AssetAccessor to the AnimationManager.AnimationAccessor type that
 * call requires.
 */
package renvitia.infernal.compat;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.skill.BasicAttack;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.ComboCounterHandleEvent;

public final class AnimationEventCompat {
   private AnimationEventCompat() {
   }

   public static void setComboCounterWithEvent(
      ComboCounterHandleEvent.Causal causal,
      ServerPlayerPatch playerpatch,
      SkillContainer container,
      AssetAccessor<?> nextAnimation,
      int comboCounter
   ) {
      // Any other accessor type, or null, throws instead of being passed on.
      if (nextAnimation instanceof AnimationManager.AnimationAccessor accessor) {
         BasicAttack.setComboCounterWithEvent(causal, playerpatch, container, accessor, comboCounter);
      } else {
         throw new IllegalStateException("Infernal animation callback did not receive an Epic Fight AnimationAccessor: " + nextAnimation);
      }
   }
}
