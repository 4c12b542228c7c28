/*
 * Implements a weapon innate skill that may be cast when it has stacks, when the player holds a
 * hypervitality skill container, or when a royal guard parry is open while an item is in use. On
 * the server a ready royal guard plays the straight flush and clears the parry. Otherwise
 * hypervitality is spent if it has stacks, and the sprint state picks shoryuken or magmadookie.
 * The stack is set to 1 after a cast, and updateContainer refills it to 1 on the server. All
 * lookups of other skills and entity methods go through reflection helpers that yield null, false
 * or 0 on failure.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Method;

import net.minecraft.network.FriendlyByteBuf;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.weaponinnate.SimpleWeaponInnateSkill;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;

public final class InfernalInnateCompat extends SimpleWeaponInnateSkill {
	public InfernalInnateCompat(SimpleWeaponInnateSkill.Builder builder) {
		super(builder);
	}

	public boolean resourcePredicate(PlayerPatch<?> player, SkillCastEvent event) {
		SkillContainer container = player.getSkill(this);
		if (container == null) return false;
		// Any hypervitality container counts here, even one with no stacks, because its stack is
		// only checked when the cast runs.
		return container.getStack() > 0 || hasHypervitality(player) || royalGuardReady(player);
	}

	public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
		ServerPlayerPatch executor = container.getServerExecutor();
		// If reflection fails this is null, and boolNoArg then reads both creative and sprinting
		// as false.
		Object player = invokeNoArg(executor, "getOriginal");
		// The straight flush plays and the parry flag is cleared before the stack checks, so a
		// ready parry always triggers it. It is then the cast's only animation, and it spends no
		// hypervitality.
		boolean royalGuard = royalGuardReady(executor);
		if (royalGuard) {
			playInfernal(executor, "INFERNAL_STRAIGHT_FLUSH");
			clearRoyalGuardParry(executor);
		}

		Object hypervitalityContainer = getSkillContainer(executor, staticField("yesman.epicfight.gameasset.EpicFightSkills", "HYPERVITALITY"));
		// True whenever the container exists, whatever its stack count.
		boolean consumeHypervitality = hypervitalityContainer != null;
		boolean creative = boolNoArg(player, "isCreative", "m_7500_");
		// Stops the cast with nothing played or reset. Example: a stack of 1, a survival player,
		// no hypervitality container and no ready parry make every term true, so the method
		// returns.
		if (!royalGuard && container.getStack() <= 1 && !creative && !consumeHypervitality) {
			return;
		}

		// Hypervitality is spent only without royal guard and when it has stacks. Its stack drops
		// to 0 and feedback goes to its own slot.
		if (!royalGuard && consumeHypervitality && intNoArg(hypervitalityContainer, "getStack") > 0) {
			invokeNoArg(hypervitalityContainer, "activate");
			// This is a reflective call, so a missing method or any other failure is silently
			// skipped.
			invokeOne(hypervitalityContainer, "setMaxResource", float.class, 12.0F);
			Object skill = invokeNoArg(hypervitalityContainer, "getSkill");
			if (skill instanceof Skill typedSkill && hypervitalityContainer instanceof SkillContainer typedContainer) {
				typedSkill.setStackSynchronize(typedContainer, 0);
			}
			sendExecutionFeedback(hypervitalityContainer, player);
		}

		if (!royalGuard && boolNoArg(player, "isSprinting", "m_20142_")) {
			playInfernal(executor, "INFERNAL_SHORYUKEN");
		} else if (!royalGuard) {
			playInfernal(executor, "INFERNAL_MAGMADOOKIE");
		}

		// Every cast that passes the early return reaches this line, royal guard casts included.
		this.setStackSynchronize(container, 1);
		sendExecutionFeedback(container, player);
	}

	@Override
	public void updateContainer(SkillContainer container) {
		super.updateContainer(container);
		// Only the server side refills, so a stack of 0 becomes 1 on the next update.
		if (!container.getExecutor().isLogicalClient() && container.getStack() < 1) {
			this.setStackSynchronize(container, 1);
		}
	}

	@Override
	public WeaponInnateSkill registerPropertiesToAnimation() {
		// Returns itself unchanged, so nothing is attached to animations here.
		return this;
	}

	private static boolean hasHypervitality(Object player) {
		return getSkillContainer(player, staticField("yesman.epicfight.gameasset.EpicFightSkills", "HYPERVITALITY")) != null;
	}

	/**
	 * True only when RoyalGuardCompat's parry window is open and the player is using an item. Any
	 * reflection failure counts as not ready.
	 */
	private static boolean royalGuardReady(Object player) {
		try {
			Object container = getSkillContainer(player, staticField("renvitia.infernal.gameasset.InfernalSkills", "ROYAL_GUARD"));
			if (container == null) return false;
			Object original = invokeNoArg(player, "getOriginal");
			// Readiness is asked of the patch itself, while item use is read from the entity it
			// wraps.
			return RoyalGuardCompat.isReady(player) && boolNoArg(original, "isUsingItem", "m_6117_");
		} catch (Throwable ignored) {
			return false;
		}
	}

	private static void clearRoyalGuardParry(Object player) {
		try {
			Object container = getSkillContainer(player, staticField("renvitia.infernal.gameasset.InfernalSkills", "ROYAL_GUARD"));
			if (container == null) return;
			RoyalGuardCompat.clear(player);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Scans public methods for a getSkill that takes a yesman.epicfight.skill.Skill and invokes
	 * the first match. A null argument, no match or a thrown exception all give null.
	 */
	private static Object getSkillContainer(Object player, Object skill) {
		if (player == null || skill == null) return null;
		try {
			for (Method method : player.getClass().getMethods()) {
				if (method.getName().equals("getSkill") && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].getName().equals("yesman.epicfight.skill.Skill")) {
					return method.invoke(player, skill);
				}
			}
		} catch (Throwable ignored) {
		}
		return null;
	}

	/**
	 * Maps the field name to a resource path, looks the animation up by key, then falls back to
	 * that field's getAccessor on InfernalAnimations. It throws on an unknown name, an unresolved
	 * animation or a non-server patch, and executeOnServer does not catch these.
	 */
	private static void playInfernal(Object executor, String field) {
		if (executor instanceof ServerPlayerPatch serverPlayerPatch) {
			String path;
			switch (field) {
				case "INFERNAL_MAGMADOOKIE" -> path = "infernal:biped/skill/infernal_magmadookie";
				case "INFERNAL_SHORYUKEN" -> path = "infernal:biped/skill/infernal_shoryuken";
				case "INFERNAL_STRAIGHT_FLUSH" -> path = "infernal:biped/skill/infernal_straight_flush";
				default -> throw new IllegalArgumentException("Unknown Infernal animation field: " + field);
			}
			AssetAccessor animation = AnimationManager.byKey(path);
			if (animation == null) {
				Object accessor = invokeNoArg(staticField("renvitia.infernal.gameasset.InfernalAnimations", field), "getAccessor");
				if (accessor instanceof AssetAccessor resolved) animation = resolved;
			}
			if (animation == null) {
				throw new IllegalStateException("Infernal animation is not registered: " + path);
			}
			serverPlayerPatch.playAnimationSynchronized(animation, 0.0F);
			return;
		}
		throw new IllegalStateException("Infernal animation playback requires ServerPlayerPatch");
	}

	private static Object staticField(String className, String fieldName) {
		try {
			// Only public fields are found, and any failure, including a missing class, gives
			// null.
			return Class.forName(className).getField(fieldName).get(null);
		} catch (Throwable ignored) {
			return null;
		}
	}

	private static Object invokeNoArg(Object target, String methodName) {
		if (target == null) return null;
		try {
			return target.getClass().getMethod(methodName).invoke(target);
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Tries the names in order and returns the first Boolean result, or false if none yields one.
	 */
	private static boolean boolNoArg(Object target, String... names) {
		for (String name : names) {
			Object value = invokeNoArg(target, name);
			if (value instanceof Boolean result) return result;
		}
		return false;
	}

	private static int intNoArg(Object target, String methodName) {
		Object value = invokeNoArg(target, methodName);
		return value instanceof Number number ? number.intValue() : 0;
	}

	private static void invokeOne(Object target, String methodName, Class<?> parameterType, Object value) {
		try {
			// Needs an exact parameter type match, and a null target or any other failure is
			// swallowed.
			target.getClass().getMethod(methodName, parameterType).invoke(target, value);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Builds an executed packet for the container's slot, using slot 0 when getSlotId cannot be
	 * read. It sends the packet through the first two-argument sendToPlayer whose first parameter
	 * is Object, and any failure means no feedback is sent.
	 */
	private static void sendExecutionFeedback(Object skillContainer, Object player) {
		try {
			int slot = intNoArg(skillContainer, "getSlotId");
			Class<?> feedbackType = Class.forName("yesman.epicfight.network.server.SPSkillExecutionFeedback");
			Object packet = feedbackType.getMethod("executed", int.class).invoke(null, slot);
			Class<?> networkType = Class.forName("yesman.epicfight.network.EpicFightNetworkManager");
			for (Method method : networkType.getMethods()) {
				if (method.getName().equals("sendToPlayer") && method.getParameterCount() == 2
						&& method.getParameterTypes()[0] == Object.class) {
					method.invoke(null, packet, player);
					return;
				}
			}
		} catch (Throwable ignored) {
		}
	}
}
