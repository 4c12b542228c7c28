// Stand-in for Minecraft 1.20.1's ItemStack: one item held.
package net.minecraft.world.item;

public class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return this.item;
    }

    public String getDescriptionId() {
        return this.item.getDescriptionId();
    }
}
