// Stand-in for NeoForge's LevelTickEvent, written from Nythoria's calls; not the real class.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.level.LevelEvent;

/** Posted around each tick of a level: Pre before it, Post after it. */
public abstract class LevelTickEvent extends LevelEvent {
	protected LevelTickEvent(Level level) {
		super(level);
	}

	@Override
	public Level getLevel() {
		return (Level) super.getLevel();
	}

	public static class Pre extends LevelTickEvent {
		public Pre(Level level) {
			super(level);
		}
	}

	public static class Post extends LevelTickEvent {
		public Post(Level level) {
			super(level);
		}
	}
}
