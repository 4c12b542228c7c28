package renvitia.infernal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import renvitia.infernal.world.item.InfernalItems;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.forgeevent.AnimationRegistryEvent;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** Plays the host for the tests as the example does: Forge's loader, then Epic Fight when resources load. */
public final class TestHost {
    public static SkillBuildEvent skillBuild;

    private TestHost() {
    }

    /** Constructs the mod as the loader does and posts the mod-bus events, once per JVM. */
    public static synchronized void boot() {
        if (skillBuild != null) {
            return;
        }
        new InfernalMod();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        skillBuild = new SkillBuildEvent();
        bus.post(skillBuild);
        bus.post(new AnimationRegistryEvent());
    }

    /** boot, then resources load: the armatures, then every registered animation. */
    public static void start() {
        boot();
        Armatures.reload(new ResourceManager() {
        });
        AnimationManager.loadAnimations();
    }

    /** A server player patch on a server level, holding the item (none when null). */
    public static ServerPlayerPatch player(Item item) {
        ServerPlayerPatch patch = new ServerPlayerPatch(new ServerPlayer(new ServerLevel()));
        if (item != null) {
            patch.getOriginal().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        }
        return patch;
    }

    public static Item gauntlet() {
        return InfernalItems.INFERNALGAINERGAUNTLET.get();
    }
}
