// Stand-in for Epic Fight's PlayerPatch: a player's equipped skills and attack gate.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private final Map<Skill, SkillContainer> skills = new HashMap<>();

    public PlayerPatch(T original) {
        super(original);
    }

    /** The container of the skill, or null when the player does not have it. */
    public SkillContainer getSkill(Skill skill) {
        return this.skills.get(skill);
    }

    /** Equips the skill in the slot, as the host's skill capability does. */
    public SkillContainer addSkill(Skill skill, int slotId) {
        SkillContainer container = new SkillContainer(this, skill, slotId);
        this.skills.put(skill, container);
        return container;
    }

    public boolean canPlayAttackAnimation() {
        return !this.isInAir();
    }

    /** The host reapplies the held item's living motions here; the stand-in holds none. */
    public void modifyLivingMotionByCurrentItem() {
    }
}
