package renvitia.infernal.gameasset;

import yesman.epicfight.skill.Skill;

/** The Infernal skills, set by SkillCompat when the skill build event registers them. */
public final class InfernalSkills {
    public static Skill INFERNAL_GAINER_INNATE;
    public static Skill ROYAL_GUARD;

    private InfernalSkills() {
    }
}
