package fr.jalrinor.nythoria;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Événements sonores de Nythoria, tous à portée variable.
 */
public final class NythoriaSounds {

	/**
	 * Filled by reg. The entries are created once Nythoria binds this register to the mod bus.
	 */
	public static final DeferredRegister<SoundEvent> SOUNDS =
			DeferredRegister.create(Registries.SOUND_EVENT, Nythoria.MOD_ID);

	/** Musique principale. */
	public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC = reg("music.nythoria");
	/** Boucle d'ambiance des cavernes. */
	public static final DeferredHolder<SoundEvent, SoundEvent> CAVE_LOOP = reg("ambient.nythoria.loop");
	/** Ajouts d'ambiance aléatoires. */
	public static final DeferredHolder<SoundEvent, SoundEvent> CAVE_ADDITIONS = reg("ambient.nythoria.additions");
	/** Bruit de fond du portail. */
	public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_AMBIENT = reg("block.nythoria_portal.ambient");
	/** Déclenchement du portail. */
	public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_TRIGGER = reg("block.nythoria_portal.trigger");
	/** Voyage par le portail. */
	public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_TRAVEL = reg("block.nythoria_portal.travel");
	/** Allumage du portail. */
	public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_IGNITE = reg("block.nythoria_portal.ignite");
	/** La peluche est câlinée. */
	public static final DeferredHolder<SoundEvent, SoundEvent> PLUSH_HUG = reg("plush.hug");
	/** Le « pouf » de la peluche. */
	public static final DeferredHolder<SoundEvent, SoundEvent> PLUSH_POUF = reg("plush.pouf");

	/**
	 * The path is both the registry name and the sound event id under the mod namespace, so
	 * sounds.json keys must use the same path. With variable range, hearing distance grows with
	 * volume instead of being fixed.
	 */
	private static DeferredHolder<SoundEvent, SoundEvent> reg(String path) {
		return SOUNDS.register(path,
				() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(Nythoria.MOD_ID, path)));
	}

	private NythoriaSounds() {
	}
}
