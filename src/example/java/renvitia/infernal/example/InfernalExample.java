/*
 * Runs the mod outside the game and prints each result. main finds the mod class by name and
 * constructs it. It then posts the item, skill and animation registration events on the mod bus,
 * reloads the armatures, loads the animations, and lists the skills, the gauntlet and every
 * InfernalAnimations field. gameplay then drives the guard, innate, airborne attack, launch, fire
 * trail and projectile hooks on one patch holding the gauntlet. renderingAndHelpers drives the
 * mesh, pose, speed, particle gate, combo style, weapon capability and animation helpers on a
 * second patch. The registration steps must come first, because the animation fields stay null
 * until they have run.
 */
package renvitia.infernal.example;

import java.lang.reflect.Field;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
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
import renvitia.infernal.compat.AnimationEventCompat;
import renvitia.infernal.compat.AnimationPropertyCompat;
import renvitia.infernal.compat.ArmatureCompat;
import renvitia.infernal.compat.ComboStateCompat;
import renvitia.infernal.compat.FireTrailCompat;
import renvitia.infernal.compat.FlamingPoopMeshCompat;
import renvitia.infernal.compat.InfernalAirCompat;
import renvitia.infernal.compat.InfernalAirForceCompat;
import renvitia.infernal.compat.LaunchCompat;
import renvitia.infernal.compat.NativeAnimationCompat;
import renvitia.infernal.compat.PlayAnimationCompat;
import renvitia.infernal.compat.PlaySpeedCompat;
import renvitia.infernal.compat.PoseCompat;
import renvitia.infernal.compat.ProjectileParticleCompat;
import renvitia.infernal.compat.ProjectileParticleCompat126;
import renvitia.infernal.compat.RenderParticleGate;
import renvitia.infernal.compat.RoyalGuardCompat;
import renvitia.infernal.compat.SkillCompat;
import renvitia.infernal.compat.SkillStateCompat;
import renvitia.infernal.compat.ValueModifierCompat;
import renvitia.infernal.compat.WeaponCapabilityCompat;
import renvitia.infernal.gameasset.InfernalAnimations;
import renvitia.infernal.world.item.InfernalItems;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.model.ClassicMesh;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.forgeevent.AnimationRegistryEvent;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.skill.BasicAttack;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCapability;
import yesman.epicfight.world.entity.eventlistener.ComboCounterHandleEvent;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;

/**
 * The example host: plays the part of Forge's loader, of Epic Fight and of Minecraft for the mod,
 * on the stand-ins, and prints what came of each step.
 */
public final class InfernalExample {
    private InfernalExample() {
    }

    /**
     * The reflective lookup, the construction and the field reads can all throw checked
     * exceptions, and any of them ends the run with that exception.
     */
    public static void main(String[] args) throws Exception {
        // Forge's loader constructs the @Mod class, then posts the mod-bus events.
        Class<?> modClass = Class.forName("renvitia.infernal.InfernalMod");
        // getAnnotation returns null when the class carries no @Mod, so this print fails with a
        // NullPointerException before a class that is not a mod gets constructed.
        System.out.println("mod " + modClass.getAnnotation(Mod.class).value());
        // InfernalMod's public no-argument constructor registers the item register, installs the
        // skill listeners and adds the animation listener, so it must run before any event below
        // is posted.
        modClass.getConstructor().newInstance();
        // The bus is fetched with the same call the constructor used, which is how the posts below
        // are meant to reach its listeners.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // The item registry event is what lets the DeferredRegister in InfernalItems create the
        // gauntlet, and INFERNALGAINERGAUNTLET.get() further down depends on it.
        bus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        // The event is kept in a local so the skills its listeners register can be listed after
        // loading.
        SkillBuildEvent skillBuild = new SkillBuildEvent();
        bus.post(skillBuild);
        // This runs InfernalMod's listener, which hands AnimationBuildCompat::accept to newBuilder
        // under the mod id.
        bus.post(new AnimationRegistryEvent());
        // Resources load: Epic Fight loads its armatures, then every registered animation.
        Armatures.reload(new ResourceManager() {
        });
        // The reload must come first, because building the animations needs the biped armature,
        // and that armature is unavailable until Armatures.reload has run.
        AnimationManager.loadAnimations();

        // Each entry prints the registered name with the runtime class of the skill stored under
        // it, in the map's own iteration order.
        skillBuild.getSkills().forEach((name, skill) -> System.out.println("skill " + name + ": " + skill.getClass().getSimpleName()));
        Item gauntlet = InfernalItems.INFERNALGAINERGAUNTLET.get();
        // The key joins the mod id given to the DeferredRegister with the registered name, so this
        // prints infernal:infernal_gainer_gauntlet.
        System.out.println("item " + ForgeRegistries.ITEMS.getKey(gauntlet) + ": " + gauntlet.getClass().getSimpleName());
        // getFields returns only the public fields, and all nineteen here are static, so get(null)
        // reads them. A field that is still null makes the next lines throw.
        for (Field field : InfernalAnimations.class.getFields()) {
            StaticAnimation animation = (StaticAnimation) field.get(null);
            // For INFERNAL_AUTO_1 this prints the accessor infernal:biped/combat/infernal_auto_1
            // at infernal:animmodels/animations/biped/combat/infernal_auto_1.json.
            System.out.println("animation " + field.getName() + " " + animation.getAccessor() + " at " + animation.getLocation());
        }

        // Each of the two phases makes its own level, player and patch, so player state from
        // gameplay does not reach the rendering phase.
        gameplay(gauntlet);
        renderingAndHelpers();
    }

    /** The gameplay hooks, each called once where Epic Fight or Minecraft calls it. */
    private static void gameplay(Item gauntlet) {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        // Tick counts, held items, motion and position are set on the player, and the compat calls
        // reach them through this patch.
        ServerPlayerPatch patch = new ServerPlayerPatch(player);
        // The air-attack hooks check this main-hand item, and the tests show they refuse a plain
        // item while the player is in the air.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(gauntlet));
        Skill innate = (Skill) SkillCompat.getInnate();
        Skill royalGuard = (Skill) SkillCompat.getRoyalGuard();
        // The innate skill goes in slot 0 and the guard in slot 1, and the later BasicAttack takes
        // slot 2, so each keeps its own container.
        SkillContainer innateSlot = patch.addSkill(innate, 0);
        SkillContainer guardSlot = patch.addSkill(royalGuard, 1);

        // The guard skill is pressed at tick 100 and blocks a hit at tick 104.
        player.tickCount = 100;
        // The press is recorded at tick 100 and the guard four ticks later. isReady then reports
        // whether the window that guard opened is still open at tick 104.
        RoyalGuardCompat.onStartHolding(royalGuard, guardSlot);
        player.tickCount = 104;
        RoyalGuardCompat.onSuccessfulGuard(royalGuard, guardSlot, null);
        System.out.println("royal guard window open at tick 104: " + RoyalGuardCompat.isReady(patch));

        // The innate skill ticks, then is cast with 3 stacks while the player still guards.
        player.startUsingItem(InteractionHand.MAIN_HAND);
        // A single update runs while the player is using the item, and the printed stack shows
        // what that tick did.
        innate.updateContainer(innateSlot);
        System.out.println("innate stack after a server tick: " + innateSlot.getStack());
        // Three stacks are set by hand so the cast has something to spend. executeOnServer runs
        // only if resourcePredicate allows the cast for this event.
        innateSlot.setStack(3);
        if (innate.resourcePredicate(patch, new SkillCastEvent(innateSlot))) {
            innate.executeOnServer(innateSlot, new FriendlyByteBuf());
        }
        // The print shows the played animations, the stack left after the cast, the packets the
        // player received and the guard window again, so any effect of the cast on the guard shows
        // up.
        System.out.println("innate cast played " + patch.getAnimator().getPlayedAnimations() + ", stack " + innateSlot.getStack()
                + ", sent " + player.getReceivedPackets() + ", royal guard window open: " + RoyalGuardCompat.isReady(patch));

        // The player jumps and attacks with the gauntlet.
        player.setDeltaMovement(0.0D, 0.2D, 0.0D);
        SkillContainer basicSlot = patch.addSkill(new BasicAttack(new Skill.Builder()), 2);
        // The same cast event object is shared by both forceCanUse checks and both
        // forceEventExecutable calls below.
        SkillCastEvent basicCast = new SkillCastEvent(basicSlot);
        // The three gates are compared for one airborne state. The tests show the bridge gate can
        // open for the gauntlet where Epic Fight's own check stays closed.
        System.out.println("airborne attack gate: native " + patch.canPlayAttackAnimation() + ", bridge " + AirAttackBridge122.canPlayAttackAnimation(patch)
                + ", compat " + AirBasicAttackCompat.canPlayAttackAnimation(patch));
        // isExecutable on the container shows whether the forcing flag is set. The tests show the
        // bridge sets it for a BasicAttack but not for the innate skill.
        System.out.println("airborne BasicAttack can use: bridge " + AirAttackBridge122.forceCanUse(basicSlot, basicCast, patch)
                + ", compat " + AirBasicAttackCompat.forceCanUse(basicSlot, basicCast, patch) + ", executable " + basicSlot.isExecutable()
                + ", state " + SkillStateCompat.isExecutable(basicSlot.getSkill(), patch) + ", forced " + InfernalAirForceCompat.shouldForceExecutable(patch));
        // The bridge forcer runs before the compat forcer on the same container and event.
        AirAttackBridge122.forceEventExecutable(basicSlot, basicCast, patch);
        AirBasicAttackCompat.forceEventExecutable(basicSlot, basicCast, patch);
        // forceAirAttack gets false as its second argument. The tests show it returns true for an
        // airborne gauntlet holder and false on the ground.
        System.out.println("airborne BasicAttack reports in air: native " + patch.isInAir() + ", bridge " + AirAttackBridge122.reportInAirForBasicAttack(patch)
                + ", compat " + InfernalAirCompat.reportInAirForBasicAttack(patch) + "; air slot chosen: bridge "
                + AirAttackBridge122.forceAirAttack(patch, false) + ", compat " + AirBasicAttackCompat.forceAirAttack(patch, false));

        // The Shoryuken hits a mob two blocks away.
        LivingEntity mob = new LivingEntity(level);
        // The mob sits two blocks along x, and its motion printed afterwards shows how the launch
        // moved it.
        mob.setPos(2.0D, 0.0D, 0.0D);
        // Keep the order beforeHit, then add the target, then afterHit: the value captured before
        // the hit list grows is handed back to afterHit.
        int before = LaunchCompat.beforeHit(patch);
        patch.getCurrentlyActuallyHitEntities().add(mob);
        // INFERNAL_SHORYUKEN is the one animation built as a SpecialAttackAnimation.
        LaunchCompat.afterHit(InfernalAnimations.INFERNAL_SHORYUKEN, patch, new AttackAnimation.Phase(), before);
        System.out.println("shoryuken launched the mob at " + mob.getDeltaMovement());

        // The fire trail is on while the player ticks on the server.
        player.setPos(10.0D, 64.0D, 3.0D);
        // The player is moved first and the trail switched on before the tick, so the tick runs
        // with the trail active at 10, 64, 3.
        FireTrailCompat.setActive(patch, true);
        FireTrailCompat.tick(patch);
        System.out.println("fire trail sent " + level.getParticles());

        // A Magma Dookie projectile flies, seen by a client and by the server.
        AbstractHurtingProjectile seen = new AbstractHurtingProjectile(new Level(true), ParticleTypes.SMALL_FLAME);
        seen.setDeltaMovement(0.8D, 0.0D, 0.0D);
        // The client version adds flames to its level, so their count is printed. The server
        // version below sends them, so its list is printed instead.
        ProjectileParticleCompat.tick(seen);
        System.out.println("projectile on the client added " + seen.level().getParticles().size() + " flames");
        AbstractHurtingProjectile sent = new AbstractHurtingProjectile(new ServerLevel(), ParticleTypes.SMALL_FLAME);
        // This variant runs on a ServerLevel, and its projectile has no motion set.
        ProjectileParticleCompat126.tick(sent);
        System.out.println("projectile on the server sent " + sent.level().getParticles());
    }

    /** The rendering hooks and the helpers, each called once where Epic Fight or Minecraft calls it. */
    private static void renderingAndHelpers() {
        // A new patch with nothing in hand, separate from the one gameplay used.
        ServerPlayerPatch patch = new ServerPlayerPatch(new ServerPlayer(new ServerLevel()));

        // The client renders a Flaming Poop twice.
        FlamingPoopMeshCompat.draw(null, null, 15728880, 655360, 1.0F, 0.5F, 0.25F, 1.0F);
        FlamingPoopMeshCompat.draw(null, null, 15728880, 655360, 1.0F, 0.5F, 0.25F, 1.0F);
        // The mesh is looked up after the two identical draws, and getDraws tells how many of them
        // reached it.
        ClassicMesh mesh = (ClassicMesh) Meshes.getOrCreate(ResourceLocation.fromNamespaceAndPath("infernal_gainer_compat", "entity/flaming_poop"), null).get();
        System.out.println("flaming poop mesh drew " + mesh.getDraws());

        // The renderer asks for poses and play speeds, and whether to emit this tick's particles.
        System.out.println("pose of the patch's animator: " + (PoseCompat.getPose(null, 0.5F, patch) == patch.getAnimator().getPose(0.5F))
                + ", for the armature: " + (PoseCompat.getPoseForArmature(Armatures.BIPED, 0.5F) == patch.getAnimator().getPose(0.5F)));
        System.out.println("play speed of the idle: " + PlaySpeedCompat.getPlaySpeed(InfernalAnimations.INFERNAL_IDLE, patch));
        patch.getOriginal().tickCount = 7;
        // The gate is asked twice at the same tick 7, so the second answer shows whether it lets
        // particles out more than once in one tick.
        System.out.println("particles at tick 7: " + RenderParticleGate.shouldEmit(patch.getOriginal()) + ", again: " + RenderParticleGate.shouldEmit(patch.getOriginal()));

        // The second combo entry lands, and the weapon's style follows the combo.
        ComboStateCompat.setCombo(patch, 2);
        // The style is read back for the combo value of 2 that was just set.
        System.out.println("style at combo 2: " + ComboStateCompat.getStyle(patch));

        // The gauntlet's weapon capability is built from the animations.
        WeaponCapability.Builder weapon = new WeaponCapability.Builder();
        // Five attacks in order form the two-handed combo. The tests show the builder stores their
        // accessors and throws if the list holds a non-attack such as the idle.
        WeaponCapabilityCompat.newStyleCombo(weapon, CapabilityItem.Styles.TWO_HAND, new StaticAnimation[]{
                InfernalAnimations.INFERNAL_AUTO_1, InfernalAnimations.INFERNAL_AUTO_2, InfernalAnimations.INFERNAL_AUTO_3_A, InfernalAnimations.INFERNAL_AUTO_4_A, InfernalAnimations.INFERNAL_FULLHOUSE});
        WeaponCapabilityCompat.livingMotionModifier(weapon, CapabilityItem.Styles.TWO_HAND, LivingMotions.IDLE, InfernalAnimations.INFERNAL_IDLE);
        // Both getters return accessors, not the animation objects passed in.
        System.out.println("weapon combo " + weapon.getCombo(CapabilityItem.Styles.TWO_HAND) + ", idle " + weapon.getLivingMotion(CapabilityItem.Styles.TWO_HAND, LivingMotions.IDLE));

        // Animation helpers.
        PlayAnimationCompat.play(patch, InfernalAnimations.INFERNAL_FULLHOUSE, 0.0F);
        // The played list holds accessors, so this prints the full house's accessor.
        System.out.println("played " + patch.getAnimator().getPlayedAnimations());
        SkillContainer basic = patch.addSkill(new BasicAttack(new Skill.Builder()), 0);
        // The counter is set to 3 through the BasicAttack container, keyed by the auto 3 A
        // accessor. The tests show that a non-accessor argument throws and leaves the counter
        // unchanged.
        AnimationEventCompat.setComboCounterWithEvent(ComboCounterHandleEvent.Causal.BASIC_ATTACK_COUNT, patch, basic, InfernalAnimations.INFERNAL_AUTO_3_A.getAccessor(), 3);
        System.out.println("combo counter: " + basic.getComboCounter());
        // The tests show the result sits on the biped whatever armature is passed, with the
        // location under the mod id, here infernal:biped/skill/example_guard.
        StaticAnimation guard = NativeAnimationCompat.guardAnimation(0.05F, 0.4F, "biped/skill/example_guard", ArmatureCompat.getBiped());
        System.out.println("guard variant at " + guard.getLocation() + " on " + guard.getArmature());
        AnimationProperty.AttackAnimationProperty<Float> attackSpeed = new AnimationProperty.AttackAnimationProperty<>();
        // The value is read back on the next line with the same property key object.
        AnimationPropertyCompat.addAttackProperty((AttackAnimation) InfernalAnimations.INFERNAL_KCIK13, attackSpeed, 1.2F);
        System.out.println("kick attack speed property: " + InfernalAnimations.INFERNAL_KCIK13.getProperty(attackSpeed).orElse(null));
        // Each modifier is applied to 4: times 1.5 gives 6, plus 2 gives 6 and set to 6 gives 6,
        // so all three print 6.0.
        System.out.println("damage 4 modified: x1.5 " + ValueModifierCompat.multiplier(1.5F).getTotalValue(4.0F) + ", +2 " + ValueModifierCompat.adder(2.0F).getTotalValue(4.0F)
                + ", =6 " + ValueModifierCompat.setter(6.0F).getTotalValue(4.0F));
    }
}
