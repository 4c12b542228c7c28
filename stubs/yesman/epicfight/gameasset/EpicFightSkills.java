// Stand-in for Epic Fight's EpicFightSkills: the native skill the callers name.
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.skill.Skill;

public class EpicFightSkills {
    public static final Skill HYPERVITALITY = new Skill(new Skill.Builder().setRegistryName(ResourceLocation.fromNamespaceAndPath("epicfight", "hypervitality")));
}
