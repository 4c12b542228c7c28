// Stand-in for Epic Fight's SkillContainer: one equipped skill of a player, with its stack, resource and flags.
package yesman.epicfight.skill;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class SkillContainer {
    private final PlayerPatch<?> executor;
    private final Skill skill;
    private final int slotId;
    private int stack;
    private float maxResource;
    private boolean activated;
    private boolean skillExecutable;
    private boolean stateExecutable;
    private int comboCounter;

    public SkillContainer(PlayerPatch<?> executor, Skill skill, int slotId) {
        this.executor = executor;
        this.skill = skill;
        this.slotId = slotId;
    }

    public PlayerPatch<?> getExecutor() {
        return this.executor;
    }

    public ServerPlayerPatch getServerExecutor() {
        return (ServerPlayerPatch) this.executor;
    }

    public Skill getSkill() {
        return this.skill;
    }

    public int getSlotId() {
        return this.slotId;
    }

    public int getStack() {
        return this.stack;
    }

    /**
     * Stores any value as given, including negative values or values above the skill's maximum
     * stack. Epic Fight's container clamps the stack to that range.
     */
    public void setStack(int stack) {
        this.stack = stack;
    }

    public void activate() {
        this.activated = true;
    }

    public boolean isActivated() {
        return this.activated;
    }

    public float getMaxResource() {
        return this.maxResource;
    }

    public void setMaxResource(float maxResource) {
        this.maxResource = maxResource;
    }

    public void setSkillExecutable(boolean skillExecutable) {
        this.skillExecutable = skillExecutable;
    }

    public void setStateExecutable(boolean stateExecutable) {
        this.stateExecutable = stateExecutable;
    }

    /** Both the skill and the player's state allow the cast. */
    public boolean isExecutable() {
        return this.skillExecutable && this.stateExecutable;
    }

    public int getComboCounter() {
        return this.comboCounter;
    }

    public void setComboCounter(int comboCounter) {
        this.comboCounter = comboCounter;
    }
}
