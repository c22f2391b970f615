// Stand-in for Minecraft's MobEffect, written from Nythoria's calls; not the real class.
package net.minecraft.world.effect;

/** A status effect kind; MobEffects holds the registered ones. */
public class MobEffect {
}
