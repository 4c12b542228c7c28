// Stand-in for Epic Fight's AnimationManager: the registry of animation accessors and the builder that fills it.
package yesman.epicfight.api.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationManager {
    private static final Map<ResourceLocation, AnimationAccessor<? extends StaticAnimation>> ACCESSORS = new LinkedHashMap<>();

    /** The accessor registered under "namespace:path", or null. */
    public static AnimationAccessor<? extends StaticAnimation> byKey(String key) {
        return ACCESSORS.get(ResourceLocation.parse(key));
    }

    /** What Epic Fight does when resources load: each registered animation is loaded through its accessor. */
    public static void loadAnimations() {
        ACCESSORS.values().forEach(AnimationAccessor::get);
    }

    public interface AnimationAccessor<A extends StaticAnimation> extends AssetAccessor<A> {
    }

    public static class AnimationAccessorImpl<A extends StaticAnimation> implements AnimationAccessor<A> {
        private final ResourceLocation registryName;
        private final Function<AnimationAccessor<A>, A> onLoad;
        private A animation;

        public AnimationAccessorImpl(ResourceLocation registryName, int id, boolean inRegistry, Function<AnimationAccessor<A>, A> onLoad) {
            this.registryName = registryName;
            this.onLoad = onLoad;
        }

        /** Loads the animation through the function the first time; a failed load is tried again. */
        @Override
        public A get() {
            if (this.animation == null) {
                this.animation = this.onLoad.apply(this);
            }
            return this.animation;
        }

        @Override
        public String toString() {
            return this.registryName.toString();
        }
    }

    public static class AnimationBuilder {
        private final String namespace;

        public AnimationBuilder(String namespace, Consumer<AnimationBuilder> task) {
            this.namespace = namespace;
        }

        /** Registers an accessor under namespace:id that loads its animation through onLoad. */
        public <A extends StaticAnimation> AnimationAccessor<A> nextAccessor(String id, Function<AnimationAccessor<A>, A> onLoad) {
            ResourceLocation registryName = ResourceLocation.fromNamespaceAndPath(this.namespace, id);
            AnimationAccessor<A> accessor = new AnimationAccessorImpl<>(registryName, ACCESSORS.size(), true, onLoad);
            ACCESSORS.put(registryName, accessor);
            return accessor;
        }
    }
}
