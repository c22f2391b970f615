// Stand-in for Minecraft's Attribute, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.attributes;

/** A kind of entity statistic with its default value. */
public class Attribute {
	private final String descriptionId;
	private final double defaultValue;

	protected Attribute(String descriptionId, double defaultValue) {
		this.descriptionId = descriptionId;
		this.defaultValue = defaultValue;
	}

	public double getDefaultValue() {
		return defaultValue;
	}

	/** The value kept within what the attribute allows. */
	public double sanitizeValue(double value) {
		return value;
	}
}
