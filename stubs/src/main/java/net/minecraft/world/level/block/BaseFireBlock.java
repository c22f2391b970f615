// Stand-in for Minecraft's BaseFireBlock, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A fire: it sets entities inside it alight and hurts them by its fire damage. */
public abstract class BaseFireBlock extends Block {
	private final float fireDamage;

	public BaseFireBlock(BlockBehaviour.Properties properties, float fireDamage) {
		super(properties);
		this.fireDamage = fireDamage;
	}

	@Override
	protected abstract MapCodec<? extends BaseFireBlock> codec();

	/** Whether this fire can burn on {@code state}. */
	protected abstract boolean canBurn(BlockState state);

	@Override
	protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
		if (!entity.fireImmune()) {
			entity.igniteForSeconds(8.0F);
			entity.hurt(entity.damageSources().source(DamageTypes.IN_FIRE), fireDamage);
		}
	}
}
