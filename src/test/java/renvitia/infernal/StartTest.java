/*
 * Checks what TestHost's mod-bus events registered. The skill build yields the innate skill under
 * epicfight:infernal_gainer_innate, with Magma Dookie as its attack, and a guard skill whose
 * guard, parry and guard-break motions for swords are the Infernal ones. Both are also exposed
 * through InfernalSkills and found in the event's skill map. The test then checks that installing
 * the skill-event listener again still lets a fresh SkillBuildEvent post without error, and that
 * the gauntlet sits in the item registry under infernal:infernal_gainer_gauntlet.
 */
package renvitia.infernal;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import renvitia.infernal.compat.InfernalInnateCompat;
import renvitia.infernal.compat.SkillCompat;
import renvitia.infernal.compat.SkillEventInstaller;
import renvitia.infernal.gameasset.InfernalAnimations;
import renvitia.infernal.gameasset.InfernalSkills;
import renvitia.infernal.world.item.InfernalGainerItem;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;

class StartTest {
    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void skillBuildRegistersTheInnateSkillAndTheRoyalGuard() {
        InfernalInnateCompat innate = assertInstanceOf(InfernalInnateCompat.class, SkillCompat.getInnate());
        assertEquals("epicfight:infernal_gainer_innate", innate.getRegistryName().toString());
        assertSame(InfernalAnimations.INFERNAL_MAGMADOOKIE, innate.getAttackAnimation().get());
        GuardSkill guard = assertInstanceOf(GuardSkill.class, SkillCompat.getRoyalGuard());
        assertSame(InfernalAnimations.INFERNAL_GUARD, guard.getGuardMotion(WeaponCategories.SWORD, null, null).get());
        assertSame(InfernalAnimations.INFERNAL_GUARD_PARRY, guard.getAdvancedGuardMotion(WeaponCategories.SWORD, null, null).get());
        assertSame(InfernalAnimations.INFERNAL_GUARD_HIT, guard.getGuardBreakMotion(WeaponCategories.SWORD, null, null).get());
        assertSame(innate, InfernalSkills.INFERNAL_GAINER_INNATE);
        assertSame(guard, InfernalSkills.ROYAL_GUARD);
        // The guard instance is the same one the boot's SkillBuildEvent holds under its registry
        // name.
        assertSame(guard, TestHost.skillBuild.getSkills().get(guard.getRegistryName()));

        SkillEventInstaller.install();
        // A second listener would register each skill twice in one event, which the registry refuses.
        assertDoesNotThrow(() -> FMLJavaModLoadingContext.get().getModEventBus().post(new SkillBuildEvent()));
    }

    @Test
    void theGauntletIsRegistered() {
        assertInstanceOf(InfernalGainerItem.class, TestHost.gauntlet());
        // The key is looked up from the item instance, so the registered object must be the one
        // TestHost.gauntlet returns.
        assertEquals("infernal:infernal_gainer_gauntlet", ForgeRegistries.ITEMS.getKey(TestHost.gauntlet()).toString());
    }
}
