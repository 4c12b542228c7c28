/*
 * Applies a single rule for airborne basic attacks with the Infernal gainer: the patch's entity
 * must be off the ground or rising, out of water, and holding an item whose class chain contains
 * InfernalGainerItem. The attack gate, skill-container and air-selector hooks all use that rule.
 * Methods and fields are reached by reflection under a readable name or an alternate name. Here a
 * reflection failure in a hook is rethrown as a RuntimeException carrying the underlying cause,
 * instead of being swallowed.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AirBasicAttackCompat {
   /**
    * One-shot log switches; only the first successful compareAndSet prints.
    */
   private static final AtomicBoolean LOGGED_CLIENT_GATE = new AtomicBoolean();
   private static final AtomicBoolean LOGGED_CAN_USE = new AtomicBoolean();
   private static final AtomicBoolean LOGGED_SERVER_AIR = new AtomicBoolean();

   private AirBasicAttackCompat() {
   }

   /**
    * Every failure inside collapses to false, including a missing stack or item. The ground check
    * runs before the water check, and both run before the item check.
    */
   public static boolean isInfernalAirborne(Object entitypatch) {
      if (entitypatch == null) {
         return false;
      } else {
         try {
            Object original;
            try {
               // Falls back to reading a field named "original" when getOriginal can't be called.
               original = invokeNoArg(entitypatch, "getOriginal");
            } catch (Throwable ignored) {
               original = fieldAny(entitypatch, "original");
            }

            if (original == null) {
               return false;
            } else {
               // Stays false if neither the method nor the field can be read, so an unreadable
               // entity is treated as airborne.
               boolean grounded = false;

               try {
                  grounded = boolAny(original, "onGround", "m_20096_");
               } catch (Throwable ignored) {
                  try {
                     grounded = boolFieldAny(original, "onGround", "f_19861_");
                  } catch (Throwable ignoredField) {
                  }
               }

               double yvel = 0.0;

               try {
                  Object delta = invokeNoArgAny(original, "getDeltaMovement", "m_20184_");
                  yvel = numberFieldAny(delta, "y", "f_82480_");
               } catch (Throwable ignored) {
               }

               // Only a grounded entity that is not rising past 0.01 is rejected here. Grounded
               // with y = 0.0 gives false, grounded with y = 0.42 goes on, and any y while off the
               // ground goes on.
               if (grounded && yvel <= 0.01) {
                  return false;
               } else {
                  try {
                     // A failed water check is ignored and treated as dry.
                     if (boolAny(original, "isInWater", "m_20069_")) {
                        return false;
                     }
                  } catch (Throwable ignored) {
                  }

                  Object stack = invokeNoArgAny(original, "getMainHandItem", "m_21205_");
                  Object item = invokeNoArgAny(stack, "getItem", "m_41720_");
                  return isInfernalItem(item);
               }
            }
         } catch (Throwable ignored) {
            return false;
         }
      }
   }

   /**
    * Returns true for an airborne Infernal patch without asking the patch. Otherwise the patch's
    * own answer is returned, and a non-Boolean counts as false.
    */
   public static boolean canPlayAttackAnimation(Object entitypatch) {
      if (isInfernalAirborne(entitypatch)) {
         if (LOGGED_CLIENT_GATE.compareAndSet(false, true)) {
            System.out.println("[InfernalCompat] airborne Infernal BasicAttack passed ControlEngine gate");
         }

         return true;
      } else {
         try {
            Object out = invokeNoArg(entitypatch, "canPlayAttackAnimation");
            return out instanceof Boolean && (Boolean)out;
         } catch (Throwable e) {
            // Reflection failures surface to the hook caller with the target's own exception as
            // the cause.
            throw new RuntimeException("Infernal ControlEngine attack compatibility failed", unwrap(e));
         }
      }
   }

   /**
    * Returns true only after setSkillExecutable and setStateExecutable have both been set to true,
    * for a BasicAttack skill on an airborne Infernal patch. A null container or event returns
    * false before the airborne check runs.
    */
   public static boolean forceCanUse(Object skillContainer, Object event, Object entitypatch) {
      if (skillContainer != null && event != null && isInfernalAirborne(entitypatch)) {
         try {
            Object skill = invokeNoArg(event, "getSkill");
            if (!isBasicAttack(skill)) {
               return false;
            } else {
               invokeBooleanSetter(skillContainer, "setSkillExecutable", true);
               invokeBooleanSetter(skillContainer, "setStateExecutable", true);
               if (LOGGED_CAN_USE.compareAndSet(false, true)) {
                  System.out.println("[InfernalCompat] airborne Infernal BasicAttack forced through SkillContainer.canUse");
               }

               return true;
            }
         } catch (Throwable e) {
            throw new RuntimeException("Infernal airborne SkillContainer compatibility failed", unwrap(e));
         }
      } else {
         return false;
      }
   }

   /**
    * Performs the same flag forcing as forceCanUse but without logging or a result. Its failures
    * are reported with their own message.
    */
   public static void forceEventExecutable(Object skillContainer, Object event, Object entitypatch) {
      if (skillContainer != null && event != null && isInfernalAirborne(entitypatch)) {
         try {
            Object skill = invokeNoArg(event, "getSkill");
            if (!isBasicAttack(skill)) {
               return;
            }

            invokeBooleanSetter(skillContainer, "setSkillExecutable", true);
            invokeBooleanSetter(skillContainer, "setStateExecutable", true);
         } catch (Throwable e) {
            throw new RuntimeException("Infernal airborne SkillCastEvent compatibility failed", unwrap(e));
         }
      }

   }

   /**
    * Keeps a true vanilla answer and otherwise substitutes the airborne rule. It logs only when
    * the rule alone made the result true. For example, vanillaAllowed false on an airborne
    * Infernal patch returns true.
    */
   public static boolean forceAirAttack(Object entitypatch, boolean vanillaAllowed) {
      boolean value = vanillaAllowed || isInfernalAirborne(entitypatch);
      if (!vanillaAllowed && value && LOGGED_SERVER_AIR.compareAndSet(false, true)) {
         System.out.println("[InfernalCompat] airborne Infernal BasicAttack selected server air slot");
      }

      return value;
   }

   private static boolean isBasicAttack(Object skill) {
      if (skill == null) {
         return false;
      } else {
         for(Class<?> c = skill.getClass(); c != null; c = c.getSuperclass()) {
            if ("yesman.epicfight.skill.BasicAttack".equals(c.getName())) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Needs the exact class name somewhere in the chain; no suffix match is accepted.
    */
   private static boolean isInfernalItem(Object item) {
      if (item == null) {
         return false;
      } else {
         for(Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            if ("renvitia.infernal.world.item.InfernalGainerItem".equals(c.getName())) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Names are tried in order, and each is searched up the class chain. The first declared field
    * found is returned even when its value is null.
    */
   private static Object fieldAny(Object target, String... names) throws Exception {
      Throwable last = null;

      for(String name : names) {
         for(Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
               Field f = c.getDeclaredField(name);
               f.setAccessible(true);
               return f.get(target);
            } catch (Throwable e) {
               last = e;
            }
         }
      }

      throw new NoSuchFieldException(last == null ? "no field" : last.toString());
   }

   /**
    * A non-Boolean or null value reads as false. A missing field throws.
    */
   private static boolean boolFieldAny(Object target, String... names) throws Exception {
      Object out = fieldAny(target, names);
      return out instanceof Boolean && (Boolean)out;
   }

   /**
    * Throws when the field holds a non-Number, so the caller keeps its 0.0 default.
    */
   private static double numberFieldAny(Object target, String... names) throws Exception {
      Object out = fieldAny(target, names);
      if (out instanceof Number) {
         return ((Number)out).doubleValue();
      } else {
         throw new IllegalStateException("not numeric");
      }
   }

   /**
    * find never returns null; it throws instead.
    */
   private static Object invokeNoArg(Object target, String name) throws Exception {
      Method m = find(target.getClass(), name, 0);
      m.setAccessible(true);
      return m.invoke(target);
   }

   private static Object invokeNoArgAny(Object target, String... names) throws Exception {
      Throwable last = null;

      for(String name : names) {
         try {
            return invokeNoArg(target, name);
         } catch (Throwable e) {
            last = e;
         }
      }

      throw new NoSuchMethodException(last == null ? "no method" : last.toString());
   }

   private static boolean boolAny(Object target, String... names) throws Exception {
      Object out = invokeNoArgAny(target, names);
      if (out instanceof Boolean) {
         return (Boolean)out;
      } else {
         throw new IllegalStateException("not boolean");
      }
   }

   private static void invokeBooleanSetter(Object target, String name, boolean value) throws Exception {
      Method m = find(target.getClass(), name, 1);
      m.setAccessible(true);
      m.invoke(target, value);
   }

   /**
    * Searches declared methods class by class up the superclass chain, so private and inherited
    * ones are found. Interfaces are not walked, and the first match by name and parameter count
    * wins.
    */
   private static Method find(Class<?> type, String name, int parameterCount) throws NoSuchMethodException {
      for(Class<?> c = type; c != null; c = c.getSuperclass()) {
         for(Method method : c.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
               return method;
            }
         }
      }

      throw new NoSuchMethodException(name);
   }

   /**
    * Peels one InvocationTargetException layer so the reported cause is what the invoked method
    * threw.
    */
   private static Throwable unwrap(Throwable t) {
      if (t instanceof InvocationTargetException ite && ite.getCause() != null) {
         return ite.getCause();
      }

      return t;
   }
}
