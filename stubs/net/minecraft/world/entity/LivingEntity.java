// Stand-in for Minecraft 1.20.1's LivingEntity: held items, item use and attributes.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private boolean usingItem;

    public LivingEntity(Level level) {
        super(level);
    }

    /**
     * An empty main hand gives null in this stub; Minecraft gives ItemStack.EMPTY.
     */
    public ItemStack getMainHandItem() {
        return this.hands.get(InteractionHand.MAIN_HAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.hands.put(hand, stack);
    }

    public boolean isUsingItem() {
        return this.usingItem;
    }

    /**
     * The hand and held item are ignored here, while Minecraft starts using only a non-empty stack
     * and counts down its use time.
     */
    public void startUsingItem(InteractionHand hand) {
        this.usingItem = true;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // A missing attribute is created with its default value in this stub; Minecraft's
        // getAttribute returns null for one the entity lacks.
        return this.attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Attribute attribute) {
        return this.getAttribute(attribute).getValue();
    }
}
