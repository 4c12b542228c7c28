/*
 * Decides whether an entity patch holding the Infernal gainer item may start a basic attack while
 * airborne, and answers the attack gate, skill-use and air-selector hooks that call in from
 * outside. Every lookup is made by reflection through the reflection helpers at the bottom of the
 * file. Each helper tries a readable name first and then an alternate name. The airborne test and
 * the item test are combined in each public entry point. Failures are swallowed and read as "not
 * allowed", so a missing method never breaks the caller, and each log flag prints its message at
 * most once per run.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AirAttackBridge122 {
   /**
    * Each flag lets its message print only once. compareAndSet(false, true) succeeds for only the
    * first caller, even when several threads race.
    */
   private static final AtomicBoolean GATE_LOG = new AtomicBoolean();
   private static final AtomicBoolean FORCE_LOG = new AtomicBoolean();
   private static final AtomicBoolean CANUSE_LOG = new AtomicBoolean();
   private static final AtomicBoolean SERVER_LOG = new AtomicBoolean();

   private AirAttackBridge122() {
   }

   /**
    * When the native canPlayAttackAnimation answers true, that answer is returned unchanged.
    * Otherwise the gate opens only if the gainer is in the main hand and the entity is in the
    * airborne window. A null patch is refused before any reflection.
    */
   public static boolean canPlayAttackAnimation(Object entitypatch) {
      if (entitypatch == null) {
         return false;
      } else {
         boolean vanilla = false;

         try {
            Object out = invokeNoArg(entitypatch, "canPlayAttackAnimation");
            // A non-Boolean result, or a call that fails, counts as a native refusal.
            vanilla = out instanceof Boolean && (Boolean)out;
         } catch (Throwable ignored) {
         }

         if (vanilla) {
            return true;
         } else {
            // Both checks run even when the first fails, because the one-time log line reports
            // both values.
            boolean infernal = isInfernalEquipped(entitypatch);
            boolean inAir = isAirborneWindow(entitypatch);
            if (GATE_LOG.compareAndSet(false, true)) {
               System.out.println("[InfernalCompat124] attack gate native=" + vanilla + " infernal=" + infernal + " air=" + inAir + " item=" + mainHandDebug(entitypatch));
            }

            if (infernal && inAir && FORCE_LOG.compareAndSet(false, true)) {
               System.out.println("[InfernalCompat124] forcing client Infernal air attack gate");
            }

            return infernal && inAir;
         }
      }
   }

   /**
    * Gives the same infernal-and-airborne answer as the gate above but never consults the native
    * check, so callers can OR it with their own result.
    */
   public static boolean shouldForceExecutable(Object entitypatch) {
      boolean infernal = isInfernalEquipped(entitypatch);
      boolean inAir = isAirborneWindow(entitypatch);
      if (infernal && inAir && FORCE_LOG.compareAndSet(false, true)) {
         System.out.println("[InfernalCompat124] forcing BasicAttack executable for Infernal air attack");
      }

      return infernal && inAir;
   }

   /**
    * Reports "not in air" while the force applies, so the basic attack is handled as if grounded.
    * Otherwise it passes through the patch's own isInAir, and a failed call reads as false.
    */
   public static boolean reportInAirForBasicAttack(Object entitypatch) {
      if (shouldForceExecutable(entitypatch)) {
         return false;
      } else {
         try {
            Object out = invokeNoArg(entitypatch, "isInAir");
            return out instanceof Boolean && (Boolean)out;
         } catch (Throwable ignored) {
            return false;
         }
      }
   }

   /**
    * Returns true only after both executable flags on the container have been set to true. That
    * needs non-null arguments, the gainer in hand, the airborne window, and an event skill whose
    * class chain includes BasicAttack. Any reflection failure is logged and yields false.
    */
   public static boolean forceCanUse(Object skillContainer, Object event, Object entitypatch) {
      if (skillContainer != null && event != null && entitypatch != null) {
         if (!isInfernalEquipped(entitypatch)) {
            return false;
         } else if (!isAirborneWindow(entitypatch)) {
            return false;
         } else {
            try {
               Object skill = invokeNoArg(event, "getSkill");
               if (!isBasicAttack(skill)) {
                  return false;
               } else {
                  // The setters run in order. If the second one throws, the first stays set while
                  // the method still returns false.
                  invokeBoolean(skillContainer, "setSkillExecutable", true);
                  invokeBoolean(skillContainer, "setStateExecutable", true);
                  if (CANUSE_LOG.compareAndSet(false, true)) {
                     System.out.println("[InfernalCompat124] SkillContainer.canUse forced for Infernal air BasicAttack");
                  }

                  return true;
               }
            } catch (Throwable e) {
               System.out.println("[InfernalCompat124] canUse force failed: " + e);
               return false;
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Sets the same container flags as forceCanUse; its result is dropped.
    */
   public static void forceEventExecutable(Object skillContainer, Object event, Object entitypatch) {
      forceCanUse(skillContainer, event, entitypatch);
   }

   /**
    * A true native result always passes through, and then the method only logs when the gainer is
    * held. A false one is replaced by the infernal-and-airborne test. For example, vanilla false
    * while grounded with the gainer gives false.
    */
   public static boolean forceAirAttack(Object entitypatch, boolean vanilla) {
      if (vanilla) {
         if (isInfernalEquipped(entitypatch) && SERVER_LOG.compareAndSet(false, true)) {
            System.out.println("[InfernalCompat124] native EF air selector chose final Infernal combo entry");
         }

         return true;
      } else {
         boolean infernalAir = isInfernalEquipped(entitypatch) && isAirborneWindow(entitypatch);
         if (infernalAir && SERVER_LOG.compareAndSet(false, true)) {
            System.out.println("[InfernalCompat124] forced EF server air selector -> final combo entry (Full House)");
         }

         return infernalAir;
      }
   }

   /**
    * Returns false if any call throws, if getOriginal gives null, or if the entity is in water.
    * Otherwise the answer comes from the ground flag and the vertical velocity.
    */
   private static boolean isAirborneWindow(Object entitypatch) {
      try {
         Object entity = invokeNoArg(entitypatch, "getOriginal");
         if (entity == null) {
            return false;
         } else {
            // An unreadable ground flag defaults to grounded and an unreadable water flag to dry,
            // which leans toward refusing the window.
            boolean grounded = boolAny(entity, true, "onGround", "m_20096_");
            boolean inWater = boolAny(entity, false, "isInWater", "m_20069_");
            if (inWater) {
               return false;
            } else {
               // Stays 0.0 when the velocity vector or its y field can't be read.
               double yvel = 0.0;

               try {
                  Object delta = invokeNoArgAny(entity, "getDeltaMovement", "m_20184_");
                  yvel = numberFieldAny(delta, "y", "f_82480_");
               } catch (Throwable ignored) {
               }

               // Airborne entities pass unless falling faster than 0.05 per tick: y = -0.02 passes
               // and y = -0.08 fails. Grounded entities pass only while rising above 0.005, as in
               // a jump start with y = 0.42. With y = 0.0 they fail.
               return !grounded && yvel > -0.05 || grounded && yvel > 0.005;
            }
         }
      } catch (Throwable ignored) {
         return false;
      }
   }

   /**
    * Three checks run in turn, and the first hit returns true: the class chain of the item,
    * identity with the registered gauntlet object, and finally a text match. A null link anywhere
    * in entity, stack or item gives false.
    */
   private static boolean isInfernalEquipped(Object entitypatch) {
      try {
         Object entity = invokeNoArg(entitypatch, "getOriginal");
         if (entity == null) {
            return false;
         } else {
            Object stack = invokeNoArgAny(entity, "getMainHandItem", "m_21205_");
            if (stack == null) {
               return false;
            } else {
               Object item = invokeNoArgAny(stack, "getItem", "m_41720_");
               if (item == null) {
                  return false;
               } else {
                  // Walks every superclass, so subclasses match. Any class whose name ends in
                  // ".InfernalGainerItem" also matches, whatever its package.
                  for(Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
                     String name = c.getName();
                     if ("renvitia.infernal.world.item.InfernalGainerItem".equals(name) || name.endsWith(".InfernalGainerItem")) {
                        return true;
                     }
                  }

                  try {
                     // Reads the static INFERNALGAINERGAUNTLET field and compares its
                     // zero-argument get() result to the item by reference. Any failure here only
                     // skips to the text check.
                     Class<?> regClass = Class.forName("renvitia.infernal.world.item.InfernalItems");
                     Field f = regClass.getField("INFERNALGAINERGAUNTLET");
                     Object registryObject = f.get(null);
                     Method get = findPublicOrDeclaredMethod(registryObject.getClass(), "get", 0);
                     if (get != null) {
                        get.setAccessible(true);
                        if (item == get.invoke(registryObject)) {
                           return true;
                        }
                     }
                  } catch (Throwable ignored) {
                  }

                  // Lower-cases the class name joined with the item's toString. A class named
                  // x.InfernalGainerGlove yields "x.infernalgainerglove ...", which contains both
                  // words and passes.
                  String text = (item.getClass().getName() + " " + item).toLowerCase();
                  return text.contains("infernal") && text.contains("gainer");
               }
            }
         }
      } catch (Throwable ignored) {
         return false;
      }
   }

   /**
    * Builds text for the log only. A null link makes the next reflective call fail, so a missing
    * entity comes back as "<error:NoSuchMethodException>" instead of throwing.
    */
   private static String mainHandDebug(Object entitypatch) {
      try {
         Object entity = invokeNoArg(entitypatch, "getOriginal");
         Object stack = invokeNoArgAny(entity, "getMainHandItem", "m_21205_");
         Object item = invokeNoArgAny(stack, "getItem", "m_41720_");
         return item == null ? "null" : item.getClass().getName() + "/" + item;
      } catch (Throwable e) {
         return "<error:" + e.getClass().getSimpleName() + ">";
      }
   }

   /**
    * Compares class names up the whole chain instead of using instanceof, so the BasicAttack class
    * need not be on the classpath.
    */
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
    * Returns def when no name resolves, a call throws, or the result isn't a Boolean.
    */
   private static boolean boolAny(Object target, boolean def, String... names) {
      try {
         Object out = invokeNoArgAny(target, names);
         return out instanceof Boolean ? (Boolean)out : def;
      } catch (Throwable ignored) {
         return def;
      }
   }

   /**
    * Throws NoSuchMethodException when nothing matches. The helpers above treat that the same as
    * the target call throwing.
    */
   private static Object invokeNoArg(Object target, String name) throws Exception {
      Method m = findPublicOrDeclaredMethod(target.getClass(), name, 0);
      if (m == null) {
         throw new NoSuchMethodException(name);
      } else {
         m.setAccessible(true);
         return m.invoke(target);
      }
   }

   /**
    * Names are tried in order and the first call that returns wins. A method that exists but
    * throws also moves on to the next name.
    */
   private static Object invokeNoArgAny(Object target, String... names) throws Exception {
      Throwable last = null;

      for(String name : names) {
         try {
            return invokeNoArg(target, name);
         } catch (Throwable e) {
            last = e;
         }
      }

      // Only the last failure is kept in the message.
      throw new NoSuchMethodException(String.valueOf(last));
   }

   private static void invokeBoolean(Object target, String name, boolean value) throws Exception {
      Method m = findPublicOrDeclaredMethod(target.getClass(), name, 1);
      if (m == null) {
         throw new NoSuchMethodException(name);
      } else {
         m.setAccessible(true);
         m.invoke(target, value);
      }
   }

   /**
    * Public methods, including inherited ones, are searched first. Then the declared methods of
    * each superclass are searched, which adds private and protected ones. The first method
    * matching name and parameter count is taken, so overloads with the same count are not told
    * apart.
    */
   private static Method findPublicOrDeclaredMethod(Class<?> type, String name, int parameterCount) {
      try {
         for(Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
               return method;
            }
         }
      } catch (Throwable ignored) {
      }

      for(Class<?> c = type; c != null; c = c.getSuperclass()) {
         try {
            for(Method method : c.getDeclaredMethods()) {
               if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
                  return method;
               }
            }
         } catch (Throwable ignored) {
         }
      }

      return null;
   }

   /**
    * For each name in turn it walks the class chain and returns the first declared field whose
    * value is a Number. A field of another type is passed over, not taken as an error.
    */
   private static double numberFieldAny(Object target, String... names) throws Exception {
      Throwable last = null;

      for(String name : names) {
         for(Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
               Field f = c.getDeclaredField(name);
               f.setAccessible(true);
               Object out = f.get(target);
               if (out instanceof Number) {
                  return ((Number)out).doubleValue();
               }
            } catch (Throwable e) {
               last = e;
            }
         }
      }

      throw new NoSuchFieldException(String.valueOf(last));
   }
}
