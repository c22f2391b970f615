// Stand-in for Minecraft's DamageType, written from Nythoria's calls; not the real class.
package net.minecraft.world.damagesource;

/** A kind of damage, named by its message id. */
public record DamageType(String msgId) {
}
