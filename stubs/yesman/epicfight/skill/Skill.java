// Stand-in for Epic Fight's Skill: registry name, stacks, executability and the server-side cast.
package yesman.epicfight.skill;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPSkillExecutionFeedback;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;

public class Skill {
    private final ResourceLocation registryName;

    public Skill(Builder builder) {
        this.registryName = builder.registryName;
    }

    public ResourceLocation getRegistryName() {
        return this.registryName;
    }

    /**
     * Only stores the stack, unlike Epic Fight, which also sends the new value to the player's
     * client.
     */
    public void setStackSynchronize(SkillContainer container, int stack) {
        container.setStack(stack);
    }

    /** Called every tick for an equipped skill; the stand-in has no resource to recharge. */
    public void updateContainer(SkillContainer container) {
    }

    public boolean isExecutableState(PlayerPatch<?> executor) {
        return !executor.isInAir();
    }

    public boolean resourcePredicate(PlayerPatch<?> playerpatch, SkillCastEvent event) {
        SkillContainer container = playerpatch.getSkill(this);
        return container != null && container.getStack() > 0;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        EpicFightNetworkManager.sendToPlayer(SPSkillExecutionFeedback.executed(container.getSlotId()), container.getServerExecutor().getOriginal());
    }

    public static class Builder {
        private ResourceLocation registryName;

        public Builder setRegistryName(ResourceLocation registryName) {
            this.registryName = registryName;
            return this;
        }
    }
}
