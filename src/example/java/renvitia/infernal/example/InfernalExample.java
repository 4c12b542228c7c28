package renvitia.infernal.example;

import java.lang.reflect.Field;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import renvitia.infernal.compat.AirAttackBridge122;
import renvitia.infernal.compat.AirBasicAttackCompat;
import renvitia.infernal.compat.FireTrailCompat;
import renvitia.infernal.compat.InfernalAirCompat;
import renvitia.infernal.compat.InfernalAirForceCompat;
import renvitia.infernal.compat.LaunchCompat;
import renvitia.infernal.compat.ProjectileParticleCompat;
import renvitia.infernal.compat.ProjectileParticleCompat126;
import renvitia.infernal.compat.RoyalGuardCompat;
import renvitia.infernal.compat.SkillCompat;
import renvitia.infernal.compat.SkillStateCompat;
import renvitia.infernal.gameasset.InfernalAnimations;
import renvitia.infernal.world.item.InfernalItems;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.forgeevent.AnimationRegistryEvent;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.skill.BasicAttack;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;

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

        gameplay(gauntlet);
    }

    /** The gameplay hooks, each called once where Epic Fight or Minecraft calls it. */
    private static void gameplay(Item gauntlet) {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        ServerPlayerPatch patch = new ServerPlayerPatch(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(gauntlet));
        Skill innate = (Skill) SkillCompat.getInnate();
        Skill royalGuard = (Skill) SkillCompat.getRoyalGuard();
        SkillContainer innateSlot = patch.addSkill(innate, 0);
        SkillContainer guardSlot = patch.addSkill(royalGuard, 1);

        // The guard skill is pressed at tick 100 and blocks a hit at tick 104.
        player.tickCount = 100;
        RoyalGuardCompat.onStartHolding(royalGuard, guardSlot);
        player.tickCount = 104;
        RoyalGuardCompat.onSuccessfulGuard(royalGuard, guardSlot, null);
        System.out.println("royal guard window open at tick 104: " + RoyalGuardCompat.isReady(patch));

        // The innate skill ticks, then is cast with 3 stacks while the player still guards.
        player.startUsingItem(InteractionHand.MAIN_HAND);
        innate.updateContainer(innateSlot);
        System.out.println("innate stack after a server tick: " + innateSlot.getStack());
        innateSlot.setStack(3);
        if (innate.resourcePredicate(patch, new SkillCastEvent(innateSlot))) {
            innate.executeOnServer(innateSlot, new FriendlyByteBuf());
        }
        System.out.println("innate cast played " + patch.getAnimator().getPlayedAnimations() + ", stack " + innateSlot.getStack()
                + ", sent " + player.getReceivedPackets() + ", royal guard window open: " + RoyalGuardCompat.isReady(patch));

        // The player jumps and attacks with the gauntlet.
        player.setDeltaMovement(0.0D, 0.2D, 0.0D);
        SkillContainer basicSlot = patch.addSkill(new BasicAttack(new Skill.Builder()), 2);
        SkillCastEvent basicCast = new SkillCastEvent(basicSlot);
        System.out.println("airborne attack gate: native " + patch.canPlayAttackAnimation() + ", bridge " + AirAttackBridge122.canPlayAttackAnimation(patch)
                + ", compat " + AirBasicAttackCompat.canPlayAttackAnimation(patch));
        System.out.println("airborne BasicAttack can use: bridge " + AirAttackBridge122.forceCanUse(basicSlot, basicCast, patch)
                + ", compat " + AirBasicAttackCompat.forceCanUse(basicSlot, basicCast, patch) + ", executable " + basicSlot.isExecutable()
                + ", state " + SkillStateCompat.isExecutable(basicSlot.getSkill(), patch) + ", forced " + InfernalAirForceCompat.shouldForceExecutable(patch));
        AirAttackBridge122.forceEventExecutable(basicSlot, basicCast, patch);
        AirBasicAttackCompat.forceEventExecutable(basicSlot, basicCast, patch);
        System.out.println("airborne BasicAttack reports in air: native " + patch.isInAir() + ", bridge " + AirAttackBridge122.reportInAirForBasicAttack(patch)
                + ", compat " + InfernalAirCompat.reportInAirForBasicAttack(patch) + "; air slot chosen: bridge "
                + AirAttackBridge122.forceAirAttack(patch, false) + ", compat " + AirBasicAttackCompat.forceAirAttack(patch, false));

        // The Shoryuken hits a mob two blocks away.
        LivingEntity mob = new LivingEntity(level);
        mob.setPos(2.0D, 0.0D, 0.0D);
        int before = LaunchCompat.beforeHit(patch);
        patch.getCurrentlyActuallyHitEntities().add(mob);
        LaunchCompat.afterHit(InfernalAnimations.INFERNAL_SHORYUKEN, patch, new AttackAnimation.Phase(), before);
        System.out.println("shoryuken launched the mob at " + mob.getDeltaMovement());

        // The fire trail is on while the player ticks on the server.
        player.setPos(10.0D, 64.0D, 3.0D);
        FireTrailCompat.setActive(patch, true);
        FireTrailCompat.tick(patch);
        System.out.println("fire trail sent " + level.getParticles());

        // A Magma Dookie projectile flies, seen by a client and by the server.
        AbstractHurtingProjectile seen = new AbstractHurtingProjectile(new Level(true));
        seen.setDeltaMovement(0.8D, 0.0D, 0.0D);
        ProjectileParticleCompat.tick(seen);
        System.out.println("projectile on the client added " + seen.level().getParticles().size() + " flames");
        AbstractHurtingProjectile sent = new AbstractHurtingProjectile(new ServerLevel());
        ProjectileParticleCompat126.tick(sent);
        System.out.println("projectile on the server sent " + sent.level().getParticles());
    }
}
