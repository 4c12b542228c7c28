package renvitia.infernal;

import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import renvitia.infernal.compat.AnimationBuildCompat;
import renvitia.infernal.compat.SkillEventInstaller;
import renvitia.infernal.world.item.InfernalItems;
import yesman.epicfight.api.forgeevent.AnimationRegistryEvent;

/**
 * The mod's start, constructed by Forge's loader: registers the gauntlet, the skills and the
 * animations on the mod event bus.
 */
@Mod(InfernalMod.MODID)
public class InfernalMod {
    public static final String MODID = "infernal";

    public InfernalMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        InfernalItems.ITEMS.register(bus);
        SkillEventInstaller.install();
        bus.addListener(EventPriority.NORMAL, false, AnimationRegistryEvent.class, event -> event.newBuilder(MODID, AnimationBuildCompat::accept));
    }
}
