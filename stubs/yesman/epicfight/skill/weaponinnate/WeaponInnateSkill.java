// Stand-in for Epic Fight's WeaponInnateSkill: a weapon's own skill, with its attack property sets.
package yesman.epicfight.skill.weaponinnate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.skill.Skill;

public class WeaponInnateSkill extends Skill {
    protected final List<Map<AnimationProperty<?>, Object>> properties = new ArrayList<>();

    public WeaponInnateSkill(Builder builder) {
        super(builder);
    }

    public WeaponInnateSkill newProperty() {
        this.properties.add(new HashMap<>());
        return this;
    }

    /** The host hands the property sets to the skill's animations here; the stand-in keeps them on the skill. */
    public WeaponInnateSkill registerPropertiesToAnimation() {
        return this;
    }
}
