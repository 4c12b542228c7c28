// Stand-in for Epic Fight's StaticAnimation: accessor, file location and hash, armature and properties; no keyframes.
package yesman.epicfight.api.animation.types;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class StaticAnimation {
    private AnimationAccessor<? extends StaticAnimation> accessor;
    private ResourceLocation resourceLocation;
    private String filehash;
    private final AssetAccessor<? extends Armature> armature;
    private final Map<AnimationProperty<?>, Object> properties = new HashMap<>();

    public StaticAnimation(float transitionTime, boolean isRepeat, String path, AssetAccessor<? extends Armature> armature) {
        this(transitionTime, isRepeat, (AnimationAccessor<? extends StaticAnimation>) null, armature);
        this.resourceLocation = ResourceLocation.parse(path);
    }

    /**
     * transitionTime and isRepeat are dropped in this stub; Epic Fight keeps both on the
     * animation.
     */
    public StaticAnimation(float transitionTime, boolean isRepeat, AnimationAccessor<? extends StaticAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        this.accessor = accessor;
        this.armature = armature;
    }

    /** The hash of the file at assets/namespace/path on the classpath; fails when there is none. */
    public static String getFileHash(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = StaticAnimation.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Animation file not found: " + path);
            }
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(in.readAllBytes()));
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException("Cannot hash " + path, e);
        }
    }

    public AnimationAccessor<? extends StaticAnimation> getAccessor() {
        return this.accessor;
    }

    public ResourceLocation getLocation() {
        return this.resourceLocation;
    }

    public void setResourceLocation(String namespace, String path) {
        this.resourceLocation = ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    public AssetAccessor<? extends Armature> getArmature() {
        return this.armature;
    }

    public void addPropertyUnsafe(AnimationProperty<?> property, Object value) {
        this.properties.put(property, value);
    }

    @SuppressWarnings("unchecked")
    public <V> Optional<V> getProperty(AnimationProperty<V> property) {
        return Optional.ofNullable((V) this.properties.get(property));
    }

    public float getPlaySpeed(LivingEntityPatch<?> entitypatch, StaticAnimation animation) {
        return this.getProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED).orElse(1.0F);
    }
}
