// Stand-in for Minecraft 1.20.1's Attributes: the attribute the callers name.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute(0.0D);
}
