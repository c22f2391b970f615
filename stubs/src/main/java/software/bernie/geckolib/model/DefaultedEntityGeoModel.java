// Stand-in for GeckoLib's DefaultedEntityGeoModel, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import standin.Launcher;

/**
 * A GeckoLib entity model whose model, texture and animation files all follow from one id. Its
 * bones are those named in its geo file, read from the classpath when the model is built.
 */
public class DefaultedEntityGeoModel<T extends GeoEntity> {
	private final ResourceLocation assetSubpath;
	private final Map<String, GeoBone> bones = new LinkedHashMap<>();

	public DefaultedEntityGeoModel(ResourceLocation assetSubpath) {
		this.assetSubpath = assetSubpath;
		ResourceLocation geo = asset("geo", ".geo.json");
		for (JsonElement geometry : Launcher.readJson("assets/" + geo.getNamespace() + "/" + geo.getPath()).getAsJsonArray("minecraft:geometry"))
			for (JsonElement bone : geometry.getAsJsonObject().getAsJsonArray("bones")) {
				String name = bone.getAsJsonObject().get("name").getAsString();
				bones.put(name, new GeoBone(name));
			}
	}

	/** {@code <folder>/entity/<path><suffix>} in the id's namespace. */
	private ResourceLocation asset(String folder, String suffix) {
		return ResourceLocation.fromNamespaceAndPath(assetSubpath.getNamespace(), folder + "/entity/" + assetSubpath.getPath() + suffix);
	}

	/** geo/entity/<path>.geo.json in the id's namespace. */
	public ResourceLocation getModelResource(T animatable) {
		return asset("geo", ".geo.json");
	}

	/** textures/entity/<path>.png in the id's namespace. */
	public ResourceLocation getTextureResource(T animatable) {
		return asset("textures", ".png");
	}

	/** animations/entity/<path>.animation.json in the id's namespace. */
	public ResourceLocation getAnimationResource(T animatable) {
		return asset("animations", ".animation.json");
	}

	/** Called each frame after the controllers have run; nothing by default. */
	public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
	}

	/** The bone of that name, if the model has one. */
	public Optional<GeoBone> getBone(String name) {
		return Optional.ofNullable(bones.get(name));
	}
}
