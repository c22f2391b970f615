// Stand-in for GeckoLib's DefaultedEntityGeoModel, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;

/**
 * A GeckoLib entity model whose model, texture and animation files all follow from one id. The
 * stand-in reads no geo file, so a model has only the bones put into it with addBone.
 */
public class DefaultedEntityGeoModel<T extends GeoEntity> {
	private final ResourceLocation assetSubpath;
	private final Map<String, GeoBone> bones = new LinkedHashMap<>();

	public DefaultedEntityGeoModel(ResourceLocation assetSubpath) {
		this.assetSubpath = assetSubpath;
	}

	/** textures/entity/<path>.png in the id's namespace. */
	public ResourceLocation getTextureResource(T animatable) {
		return ResourceLocation.fromNamespaceAndPath(assetSubpath.getNamespace(), "textures/entity/" + assetSubpath.getPath() + ".png");
	}

	/** Called each frame after the controllers have run; nothing by default. */
	public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
	}

	/** The bone of that name, if the model has one. */
	public Optional<GeoBone> getBone(String name) {
		return Optional.ofNullable(bones.get(name));
	}

	/** Host hook standing for the geo file: gives the model a bone of that name. */
	public GeoBone addBone(String name) {
		return bones.computeIfAbsent(name, GeoBone::new);
	}
}
