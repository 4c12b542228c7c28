// Stand-in for Forge's ForgeRegistry: registry names and their values.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public void register(ResourceLocation key, V value) {
        this.entries.put(key, value);
    }

    /** The registry name of the value, or null when it is not registered. */
    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : this.entries.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }
}
