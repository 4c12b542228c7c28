// Stand-in for Epic Fight's EpicFightAttributes: the impact attribute, 0.5 by default.
package yesman.epicfight.world.entity.ai.attributes;

import net.minecraft.world.entity.ai.attributes.Attribute;

public class EpicFightAttributes {
    public static final Attribute IMPACT = new Attribute(0.5D);
}
