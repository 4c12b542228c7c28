// Stand-in for Minecraft 1.20.1's Item.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    public Item(Properties properties) {
    }

    /** "item.namespace.path" from the item's registry name. */
    public String getDescriptionId() {
        return "item." + ForgeRegistries.ITEMS.getKey(this).toString().replace(':', '.');
    }

    public static class Properties {
    }
}
