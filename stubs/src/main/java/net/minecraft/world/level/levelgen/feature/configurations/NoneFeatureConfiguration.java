// Stand-in for Minecraft's NoneFeatureConfiguration, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

/** The configuration of a feature that takes none; its JSON is an empty object. */
public class NoneFeatureConfiguration {
	public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
	public static final Codec<NoneFeatureConfiguration> CODEC = json -> {
		if (!json.isJsonObject())
			throw new IllegalArgumentException("Not an object: " + json);
		return INSTANCE;
	};
}
