package renvitia.infernal.example;

import java.lang.reflect.Field;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import renvitia.infernal.InfernalMod;
import renvitia.infernal.gameasset.InfernalAnimations;
import renvitia.infernal.world.item.InfernalItems;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.forgeevent.AnimationRegistryEvent;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.gameasset.Armatures;

/**
 * The example host: plays the part of Forge's loader, of Epic Fight and of Minecraft for the mod,
 * on the stand-ins, and prints what came of each step.
 */
public final class InfernalExample {
    private InfernalExample() {
    }

    public static void main(String[] args) throws Exception {
        // Forge's loader constructs the @Mod class, then posts the mod-bus events.
        Class<?> modClass = Class.forName("renvitia.infernal.InfernalMod");
        System.out.println("mod " + modClass.getAnnotation(Mod.class).value());
        modClass.getConstructor().newInstance();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        SkillBuildEvent skillBuild = new SkillBuildEvent();
        bus.post(skillBuild);
        bus.post(new AnimationRegistryEvent());
        // Resources load: Epic Fight loads its armatures, then every registered animation.
        Armatures.reload(new ResourceManager() {
        });
        AnimationManager.loadAnimations();

        skillBuild.getSkills().forEach((name, skill) -> System.out.println("skill " + name + ": " + skill.getClass().getSimpleName()));
        Item gauntlet = InfernalItems.INFERNALGAINERGAUNTLET.get();
        System.out.println("item " + ForgeRegistries.ITEMS.getKey(gauntlet) + ": " + gauntlet.getClass().getSimpleName());
        for (Field field : InfernalAnimations.class.getFields()) {
            StaticAnimation animation = (StaticAnimation) field.get(null);
            System.out.println("animation " + field.getName() + " " + animation.getAccessor() + " at " + animation.getLocation());
        }
    }
}
