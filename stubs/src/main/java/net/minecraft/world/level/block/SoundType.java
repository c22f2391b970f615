// Stand-in for Minecraft's SoundType, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

/** The sound set of a block material; the stand-in plays no block sounds, so a set is only named. */
public class SoundType {
	public static final SoundType STONE = new SoundType("stone");
	public static final SoundType WOOD = new SoundType("wood");
	public static final SoundType GRASS = new SoundType("grass");
	public static final SoundType GRAVEL = new SoundType("gravel");
	public static final SoundType GLASS = new SoundType("glass");
	public static final SoundType WOOL = new SoundType("wool");
	public static final SoundType MOSS = new SoundType("moss");
	public static final SoundType GLOW_LICHEN = new SoundType("glow_lichen");
	public static final SoundType DEEPSLATE = new SoundType("deepslate");
	public static final SoundType ANCIENT_DEBRIS = new SoundType("ancient_debris");
	public static final SoundType NETHERITE_BLOCK = new SoundType("netherite_block");
	public static final SoundType AMETHYST = new SoundType("amethyst");
	public static final SoundType AMETHYST_CLUSTER = new SoundType("amethyst_cluster");
	public static final SoundType SMALL_AMETHYST_BUD = new SoundType("small_amethyst_bud");
	public static final SoundType MEDIUM_AMETHYST_BUD = new SoundType("medium_amethyst_bud");
	public static final SoundType LARGE_AMETHYST_BUD = new SoundType("large_amethyst_bud");

	private final String name;

	public SoundType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "SoundType{" + name + "}";
	}
}
