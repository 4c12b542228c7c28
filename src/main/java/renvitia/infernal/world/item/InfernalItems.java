/*
 * Registers the gauntlet under the mod id through a DeferredRegister attached to the mod bus. The
 * supplier builds the item only when the item registry event fires.
 */
package renvitia.infernal.world.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import renvitia.infernal.InfernalMod;

public final class InfernalItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, InfernalMod.MODID);
    public static final RegistryObject<Item> INFERNALGAINERGAUNTLET = ITEMS.register("infernal_gainer_gauntlet", () -> new InfernalGainerItem(new Item.Properties()));

    private InfernalItems() {
    }
}
