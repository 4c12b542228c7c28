/*
 * Registers the Infernal animations on an AnimationManager builder for the "infernal" namespace.
 * Each accessor is filled with a StaticAnimation from InfernalAnimations. The first accessor to
 * resolve triggers a one-time bootstrap. That bootstrap points the BIPED field on Armatures at the
 * armature from ArmatureCompat, runs the static build() of InfernalAnimationsCompatBuild, and
 * copies the animations it made into the matching InfernalAnimations fields. Each resolve then
 * writes the accessor, resource location and file hash into the animation's private fields.
 * Reflection failures become RuntimeExceptions.
 */
package renvitia.infernal.compat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.model.armature.HumanoidArmature;

public final class AnimationBuildCompat {
   /**
    * Set only after a full bootstrap succeeds and read under the lock in ensureBuilt. The three
    * Field handles are looked up on first use and reused.
    */
   private static volatile boolean built;
   private static Field accessorField;
   private static Field resourceLocationField;
   private static Field filehashField;
   /**
    * Each name must exist as a static field in both InfernalAnimationsCompatBuild and
    * InfernalAnimations; a missing one aborts the bootstrap.
    */
   private static final String[] FIELDS = new String[]{
      "INFERNAL_AUTO_1",
      "INFERNAL_AUTO_2",
      "INFERNAL_AUTO_3_A",
      "INFERNAL_AUTO_4_A",
      "INFERNAL_AUTO_3_B",
      "INFERNAL_AUTO_3_B_CONTINUE_1",
      "INFERNAL_AUTO_3_B_CONTINUE_2",
      "INFERNAL_AUTO_3_B_CONTINUE_3",
      "INFERNAL_AUTO_3_B_CONTINUE_4",
      "INFERNAL_AUTO_4_B",
      "INFERNAL_KCIK13",
      "INFERNAL_FULLHOUSE",
      "INFERNAL_MAGMADOOKIE",
      "INFERNAL_SHORYUKEN",
      "INFERNAL_IDLE",
      "INFERNAL_GUARD",
      "INFERNAL_GUARD_HIT",
      "INFERNAL_GUARD_PARRY",
      "INFERNAL_STRAIGHT_FLUSH"
   };

   private AnimationBuildCompat() {
   }

   /**
    * The argument is cast to AnimationBuilder, so any other type throws ClassCastException. The
    * accessors go on a new builder with the "infernal" namespace and a no-op callback; the 19
    * calls below cover the same 19 names as FIELDS.
    */
   public static void accept(Object rawBuilder) {
      AnimationManager.AnimationBuilder builder = (AnimationManager.AnimationBuilder)rawBuilder;
      AnimationManager.AnimationBuilder compatBuilder = new AnimationManager.AnimationBuilder("infernal", root -> {
      });
      register(compatBuilder, "biped/combat/infernal_auto_1", "INFERNAL_AUTO_1");
      register(compatBuilder, "biped/combat/infernal_auto_2", "INFERNAL_AUTO_2");
      register(compatBuilder, "biped/combat/infernal_auto_3", "INFERNAL_AUTO_3_A");
      register(compatBuilder, "biped/combat/infernal_auto_4", "INFERNAL_AUTO_4_A");
      register(compatBuilder, "biped/combat/infernal_auto_3_b", "INFERNAL_AUTO_3_B");
      register(compatBuilder, "biped/combat/infernal_auto_3_b_continue", "INFERNAL_AUTO_3_B_CONTINUE_1");
      register(compatBuilder, "biped/combat/infernal_auto_3_b_continue_2", "INFERNAL_AUTO_3_B_CONTINUE_2");
      register(compatBuilder, "biped/combat/infernal_auto_3_b_continue_3", "INFERNAL_AUTO_3_B_CONTINUE_3");
      register(compatBuilder, "biped/combat/infernal_auto_3_b_continue_4", "INFERNAL_AUTO_3_B_CONTINUE_4");
      register(compatBuilder, "biped/combat/infernal_auto_4_b", "INFERNAL_AUTO_4_B");
      register(compatBuilder, "biped/combat/infernal_kick13", "INFERNAL_KCIK13");
      register(compatBuilder, "biped/combat/infernal_full_house", "INFERNAL_FULLHOUSE");
      register(compatBuilder, "biped/skill/infernal_magmadookie", "INFERNAL_MAGMADOOKIE");
      register(compatBuilder, "biped/skill/infernal_shoryuken", "INFERNAL_SHORYUKEN");
      register(compatBuilder, "biped/living/infernal_idle", "INFERNAL_IDLE");
      register(compatBuilder, "biped/skill/infernal_guard", "INFERNAL_GUARD");
      register(compatBuilder, "biped/skill/infernal_guard_hit", "INFERNAL_GUARD_HIT");
      register(compatBuilder, "biped/skill/infernal_guard_parry", "INFERNAL_GUARD_PARRY");
      register(compatBuilder, "biped/skill/infernal_straight_flush", "INFERNAL_STRAIGHT_FLUSH");
   }

   private static void register(AnimationManager.AnimationBuilder builder, String path, String fieldName) {
      // The builder hands the accessor it creates to this lambda, which resolves the animation for
      // that path.
      builder.nextAccessor(path, accessor -> resolve(fieldName, accessor, path));
   }

   /**
    * Every call goes through ensureBuilt first, so the field read below sees the copied animation.
    * The path is used both for the JSON location and for the file hash.
    */
   private static StaticAnimation resolve(String fieldName, AnimationManager.AnimationAccessor<?> accessor, String path) {
      ensureBuilt();
      try {
         Class<?> animationsClass = Class.forName("renvitia.infernal.gameasset.InfernalAnimations");
         Field field = animationsClass.getDeclaredField(fieldName);
         field.setAccessible(true);
         StaticAnimation animation = (StaticAnimation)field.get(null);
         if (animation == null) {
            throw new IllegalStateException("Infernal animation field remained null: " + fieldName);
         }

         if (accessorField == null) {
            accessorField = StaticAnimation.class.getDeclaredField("accessor");
            accessorField.setAccessible(true);
         }
         accessorField.set(animation, accessor);

         if (resourceLocationField == null) {
            resourceLocationField = StaticAnimation.class.getDeclaredField("resourceLocation");
            resourceLocationField.setAccessible(true);
         }
         Class<?> rl = Class.forName("net.minecraft.resources.ResourceLocation");
         // For path "biped/combat/infernal_auto_1" this gives
         // infernal:animmodels/animations/biped/combat/infernal_auto_1.json.
         Object location = rl.getMethod("fromNamespaceAndPath", String.class, String.class).invoke(null, "infernal", "animmodels/animations/" + path + ".json");
         resourceLocationField.set(animation, location);
         if (filehashField == null) {
            filehashField = StaticAnimation.class.getDeclaredField("filehash");
            filehashField.setAccessible(true);
         }
         // The hash comes from the static getFileHash for the same location that was just stored.
         Object hash = StaticAnimation.class.getMethod("getFileHash", rl).invoke(null, location);
         filehashField.set(animation, hash);
         return animation;
      } catch (ReflectiveOperationException e) {
         throw new RuntimeException("Infernal Gainer compat could not resolve " + fieldName, e);
      }
   }

   /**
    * Only a field named BIPED whose declared type is HumanoidArmature is accepted. The static is
    * overwritten with the armature from ArmatureCompat.getBiped().
    */
   private static void seedLegacyBipedAlias() throws ReflectiveOperationException {
      HumanoidArmature biped = ArmatureCompat.getBiped();
      Class<?> armatures = Class.forName("yesman.epicfight.gameasset.Armatures");
      Field bipedField = null;

      for(Field field : armatures.getDeclaredFields()) {
         if (field.getName().equals("BIPED") && field.getType().getName().equals("yesman.epicfight.model.armature.HumanoidArmature")) {
            bipedField = field;
            break;
         }
      }

      if (bipedField == null) {
         throw new NoSuchFieldException("legacy Armatures.BIPED alias");
      } else {
         bipedField.setAccessible(true);
         bipedField.set(null, biped);
      }
   }

   /**
    * Synchronized so concurrent resolves run the bootstrap once. A failed attempt leaves built
    * false, so the next resolve retries from the start.
    */
   private static synchronized void ensureBuilt() {
      if (!built) {
         try {
            // The alias is seeded before build() runs, so any read of Armatures.BIPED during the
            // build sees the armature from ArmatureCompat.
            seedLegacyBipedAlias();

            Class<?> compatBuilderClass = Class.forName("renvitia.infernal.compat.InfernalAnimationsCompatBuild");
            Method build = compatBuilderClass.getDeclaredMethod("build");
            build.setAccessible(true);
            build.invoke(null);

            Class<?> animationsClass = Class.forName("renvitia.infernal.gameasset.InfernalAnimations");
            for(String name : FIELDS) {
               Field builderField = compatBuilderClass.getDeclaredField(name);
               builderField.setAccessible(true);
               Field animationField = animationsClass.getDeclaredField(name);
               animationField.setAccessible(true);
               Object createdAnimation = builderField.get(null);
               // A null means build() finished without creating that animation. It stops the copy
               // partway, and built stays false.
               if (createdAnimation == null) {
                  throw new IllegalStateException("compat clone did not build " + name);
               }

               animationField.set(null, createdAnimation);
            }

            built = true;
         } catch (InvocationTargetException ite) {
            // A RuntimeException or Error thrown inside build() is rethrown as is; a checked cause
            // is wrapped.
            Throwable cause = ite.getCause();
            if (cause instanceof RuntimeException) {
               throw (RuntimeException)cause;
            } else if (cause instanceof Error) {
               throw (Error)cause;
            } else {
               throw new RuntimeException("Infernal Gainer EF20.14 cloned animation build failed", cause);
            }
         } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Infernal Gainer EF20.14 cloned animation bootstrap failed", e);
         }
      }
   }
}
