// Stand-in for Minecraft's RangedAttribute, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.attributes;

/** An attribute whose values are clamped between a minimum and a maximum. */
public class RangedAttribute extends Attribute {
	private final double minValue;
	private double maxValue;

	public RangedAttribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
		super(descriptionId, defaultValue);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	@Override
	public double sanitizeValue(double value) {
		return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
	}
}
