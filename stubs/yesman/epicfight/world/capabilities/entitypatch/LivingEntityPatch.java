// Stand-in for Epic Fight's LivingEntityPatch: a living entity's animator, hit list, impact and air state.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.world.entity.ai.attributes.EpicFightAttributes;

public class LivingEntityPatch<T extends LivingEntity> {
    protected final T original;
    private final Animator animator = new Animator();
    private final List<LivingEntity> currentlyActuallyHitEntities = new ArrayList<>();

    public LivingEntityPatch(T original) {
        this.original = original;
    }

    public T getOriginal() {
        return this.original;
    }

    public Animator getAnimator() {
        return this.animator;
    }

    /** The entities the current attack has hit; the host clears it when the attack ends. */
    public List<LivingEntity> getCurrentlyActuallyHitEntities() {
        return this.currentlyActuallyHitEntities;
    }

    public float getImpact(InteractionHand hand) {
        return (float) this.original.getAttributeValue(EpicFightAttributes.IMPACT);
    }

    public boolean isInAir() {
        return !this.original.onGround();
    }

    public boolean isLogicalClient() {
        return this.original.level().isClientSide();
    }
}
