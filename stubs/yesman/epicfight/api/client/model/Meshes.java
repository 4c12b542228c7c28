// Stand-in for Epic Fight's Meshes: mesh accessors by location, each loading its model file once.
package yesman.epicfight.api.client.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.asset.AssetAccessor;

public class Meshes {
    private static final Map<ResourceLocation, MeshAccessor<?>> MESHES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <M extends Mesh> MeshAccessor<M> getOrCreate(ResourceLocation location, Function<MeshAccessor<M>, M> loader) {
        return (MeshAccessor<M>) MESHES.computeIfAbsent(location, key -> new MeshAccessor<>(key, loader));
    }

    public interface MeshContructor<M extends Mesh> {
        M invoke(Map<String, Number[]> arrayMap, Map<String, List<Integer>> parts, M parent, Object renderProperties);
    }

    public static class MeshAccessor<M extends Mesh> implements AssetAccessor<M> {
        private final ResourceLocation location;
        private final Function<MeshAccessor<M>, M> loader;
        private M mesh;

        private MeshAccessor(ResourceLocation location, Function<MeshAccessor<M>, M> loader) {
            this.location = location;
            this.loader = loader;
        }

        /** Loads the mesh the first time; a failed load is tried again. */
        @Override
        public M get() {
            if (this.mesh == null) {
                this.mesh = this.loader.apply(this);
            }
            return this.mesh;
        }

        /** Reads assets/namespace/animmodels/path.json and builds the mesh through the constructor. */
        public <T extends ClassicMesh> T loadClassicMesh(MeshContructor<T> constructor) {
            String path = "assets/" + this.location.getNamespace() + "/animmodels/" + this.location.getPath() + ".json";
            if (Meshes.class.getClassLoader().getResource(path) == null) {
                throw new IllegalStateException("Mesh file not found: " + path);
            }
            // The file's content is never read here: the constructor gets empty array and part
            // maps and a null parent, unlike Epic Fight, which builds the mesh from the model
            // JSON.
            return constructor.invoke(new HashMap<>(), new HashMap<>(), null, null);
        }
    }
}
