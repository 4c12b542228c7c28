// Stand-in for Epic Fight's SkillCastEvent: a cast of the skill in a container.
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;

public class SkillCastEvent {
    private final SkillContainer skillContainer;

    public SkillCastEvent(SkillContainer skillContainer) {
        this.skillContainer = skillContainer;
    }

    public Skill getSkill() {
        return this.skillContainer.getSkill();
    }
}
