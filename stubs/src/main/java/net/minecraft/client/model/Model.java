// Stand-in for Minecraft's Model, written from Nythoria's calls; not the real class.
package net.minecraft.client.model;

/** Base of every model; the stand-in draws nothing, so it holds no state of its own. */
public abstract class Model {
}
