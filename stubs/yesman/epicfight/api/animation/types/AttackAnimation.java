// Stand-in for Epic Fight's AttackAnimation: an action that hurts, with attack phases and their damage source.
package yesman.epicfight.api.animation.types;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackPhaseProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

public class AttackAnimation extends ActionAnimation {
    public AttackAnimation(float transitionTime, String path, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, path, armature);
    }

    /** The damage source of a hit in the phase, with the attacker's main-hand impact. */
    public EpicFightDamageSource getEpicFightDamageSource(LivingEntityPatch<?> entitypatch, Entity target, Phase phase) {
        // The target and phase are ignored in this stub; Epic Fight also carries the phase's
        // properties, such as its stun type, into the damage source.
        return new EpicFightDamageSource(entitypatch.getImpact(InteractionHand.MAIN_HAND));
    }

    public static class Phase {
        private final Map<AttackPhaseProperty<?>, Object> properties = new HashMap<>();

        public <V> Phase addProperty(AttackPhaseProperty<V> property, V value) {
            this.properties.put(property, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <V> Optional<V> getProperty(AttackPhaseProperty<V> property) {
            return Optional.ofNullable((V) this.properties.get(property));
        }
    }
}
