/*
 * Builds entity renderers from the providers the mod registered, through a launcher started once
 * for the class. It then drives entities through a client level and checks how models and layers
 * are posed in each state. spawn creates and adds an entity, walk sets a full-speed walk, and tick
 * advances the client level. renderer builds a renderer from the registered provider, and render
 * draws one frame into a recording buffer and returns the render types asked for. part walks a
 * model's part tree by slash path. Each test sets state, ticks timers, renders, then reads parts,
 * because parts are posed only during a render.
 */
package fr.jalrinor.nythoria.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.jalrinor.nythoria.Nythoria;
import fr.jalrinor.nythoria.dwarf.AncientSmith;
import fr.jalrinor.nythoria.entity.AwakenedGuardian;
import fr.jalrinor.nythoria.entity.CrystalCrab;
import fr.jalrinor.nythoria.entity.ForgottenGolem;
import fr.jalrinor.nythoria.entity.NythoriaEntities;
import fr.jalrinor.nythoria.entity.YellowCrystalCrab;
import fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynEntity;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import standin.Launcher;

/** The renderers and models as the client builds them from the registration events, posed by render. */
class EntityRenderingTest {
	/**
	 * Shared by every test, which reads its renderer map, layer definitions, renderer context and
	 * server from it.
	 */
	static final Launcher GAME = Launcher.start(Nythoria.class, true, Set.of());
	/**
	 * Radians per degree, so expectations written in degrees compare with part rotations.
	 */
	static final float DEG = Mth.DEG_TO_RAD;
	/**
	 * Each test instance gets its own client level, which spawn and tick use.
	 */
	final ClientLevel level = new ClientLevel(NythoriaBiomes.NYTHORIA, -64, 320);

	@Test
	void everyEntityTypeHasItsRendererAndEveryLayerItsModel() {
		// All registered entity types, as a set. Comparing it with the keys of the renderer map
		// fails on a type that has no renderer or on a renderer for a foreign type.
		Set<EntityType<?>> types = Set.copyOf(NythoriaEntities.ENTITIES.getEntries().stream().map(h -> (EntityType<?>) h.get()).toList());
		assertEquals(types, GAME.entityRenderers.renderers().keySet());
		// Building a renderer bakes its layer into its model; rendering poses it for its own entity.
		for (EntityType<?> type : types) {
			Entity e = spawn(type);
			// One render per type runs each renderer's posing code on its own kind of entity.
			render(e, renderer(e), 0F);
		}
		// The registered layer definitions must number exactly six.
		assertEquals(6, GAME.layerDefinitions.layers().size());
	}

	@Test
	void golemCurlsAsleepWalksAwakeAndFightsWithItsArms() {
		ForgottenGolem golem = spawn(NythoriaEntities.FORGOTTEN_GOLEM.get());
		// The golem starts asleep. Even walking, its leg stays at -1.5 and its head ignores the 30
		// degree head yaw, holding a yaw of 0 and a pitch of 0.45.
		walk(golem);
		golem.yHeadRot = 30F;
		LivingEntityRenderer<ForgottenGolem, ?> r = renderer(golem);
		// An empty list means no layer asked for a render type, so the eye layer drew nothing.
		assertTrue(render(golem, r, 0F).isEmpty(), "asleep: no glowing eyes");
		assertEquals(-1.5F, part(r, "leg_r").xRot, 1E-4F);
		assertEquals(0F, part(r, "body/head").yRot, 1E-4F);
		assertEquals(0.45F, part(r, "body/head").xRot, 1E-4F);

		// The walk is stopped so that standing up is read without a leg swing.
		golem.walkAnimation.setSpeed(0F);
		golem.setAwake(true);
		tick(10);
		// Ten ticks plus a full partial tick reads as half way up. Eleven ticks plus half a tick
		// is past it, and the eye layer then asks for one render type.
		assertTrue(render(golem, r, 1F).isEmpty(), "stand progress 0.5: no eyes yet");
		tick(1);
		assertEquals(1, render(golem, r, 0.5F).size(), "past half way up, the eyes glow");
		// Ten more ticks finish standing before the walk starts again.
		tick(10);
		walk(golem);
		render(golem, r, 0F);
		assertTrue(part(r, "leg_r").xRot > 0.5F);
		assertEquals(-part(r, "leg_r").xRot, part(r, "leg_l").xRot, 1E-4F);
		// Awake, the head follows yHeadRot, and 30 degrees becomes 30 × DEG radians.
		assertEquals(30F * DEG, part(r, "body/head").yRot, 1E-4F);
		golem.walkAnimation.setSpeed(0F);
		tick(1);
		render(golem, r, 0F);
		// The arm angles at rest with no walk serve as baselines for the attack offsets below.
		float armR = part(r, "arm_r").xRot, armL = part(r, "arm_l").xRot;

		// Event 4 starts the punch. Five ticks in, the right arm sits 1.8 below its baseline and
		// the left 1.08 below.
		golem.handleEntityEvent((byte) 4);
		tick(5);
		render(golem, r, 0F);
		assertEquals(armR - 1.8F, part(r, "arm_r").xRot, 1E-4F, "punch half way: right arm up");
		assertEquals(armL - 1.08F, part(r, "arm_l").xRot, 1E-4F);
		tick(5);
		// Five more ticks end the punch before event 5 starts the slam. Twelve ticks into the
		// slam, both arms sit 2.9 below their baselines.
		golem.handleEntityEvent((byte) 5);
		tick(12);
		render(golem, r, 0F);
		assertEquals(armR - 2.9F, part(r, "arm_r").xRot, 1E-4F, "slam half way: both arms down");
		assertEquals(armL - 2.9F, part(r, "arm_l").xRot, 1E-4F);
	}

	@Test
	void awakenedGuardianPlaysItsIdleWalkAndAttackKeyframes() {
		AwakenedGuardian guardian = spawn(NythoriaEntities.AWAKENED_GUARDIAN.get());
		LivingEntityRenderer<AwakenedGuardian, ?> r = renderer(guardian);
		// 29 ticks plus a partial tick of 1/6 is 29.1667 ticks. At 20 ticks a second that is
		// 1.4583 s, the idle key where the jaw opens to 7.5 degrees.
		guardian.tickCount = 29;
		render(guardian, r, 1F / 6F);
		assertEquals(7.5F * DEG, part(r, "all/body/h_head/h_jaw").xRot, 1E-3F, "idle key at 1.458 s: jaw open");

		walk(guardian);
		// A tick count of 0 reads the walk at its first key, where the head yaw is 20 degrees.
		guardian.tickCount = 0;
		render(guardian, r, 0F);
		assertEquals(20F * DEG, part(r, "all/body/h_head").yRot, 1E-3F, "walk key at 0 s");

		guardian.swing(InteractionHand.MAIN_HAND);
		tick(3);
		render(guardian, r, 0F);
		assertEquals(-35F * DEG, part(r, "all/body/h_head").yRot, 1E-3F, "attack key at 0.167 s");
		// A root yaw of 0 while attacking shows the walk does not play on top of the attack.
		assertEquals(0F, part(r, "all").yRot, 1E-4F, "no walk during the attack");
	}

	@Test
	void crabsShowTheirStageWalkSwingClawsAndCurl() {
		CrystalCrab crab = spawn(NythoriaEntities.CRYSTAL_CRAB.get());
		LivingEntityRenderer<CrystalCrab, ?> r = renderer(crab);
		// Stage 2 shows the first two crystal parts and hides the third.
		crab.setCrystalStage(2);
		render(crab, r, 0F);
		assertEquals(List.of(true, true, false), stages(r));
		// Event 4 starts the claw attack. Five ticks in, the claws are raised to -0.9 and pushed
		// out to z -5, while the legs swing 0.45 with the walk.
		crab.handleEntityEvent((byte) 4);
		tick(5);
		walk(crab);
		render(crab, r, 0F);
		assertEquals(0.45F, part(r, "leg_r0").zRot, 1E-4F, "legs swing with the walk");
		assertEquals(-0.9F, part(r, "claw_r").xRot, 1E-4F, "claw attack half way: claws raised");
		assertEquals(-5F, part(r, "claw_r").z, 1E-4F);

		// Curling is the server's answer to a hit in a fight; the renderer reads it from the crab.
		Level server = GAME.server().getLevel(NythoriaBiomes.NYTHORIA);
		CrystalCrab hit = spawn(server, NythoriaEntities.CRYSTAL_CRAB.get());
		hit.setTarget(spawn(server, NythoriaEntities.CRYSTAL_CRAB.get()));
		// Tiny hits, with invulnerableTime reset so each one counts, go on until the crab curls or
		// 200 tries have passed.
		for (int i = 0; i < 200 && !hit.isCurled(); i++) {
			hit.invulnerableTime = 0;
			hit.hurt(hit.damageSources().generic(), 0.01F);
		}
		// The client-built renderer reads the curl from the server crab. Curled, the claws come in
		// to z -2, the legs move to y 17.5 and the body to y 20.
		render(hit, r, 0F);
		assertEquals(-2F, part(r, "claw_r").z, 1E-4F, "curled: claws pulled in");
		assertEquals(17.5F, part(r, "leg_r0").y, 1E-4F);
		assertEquals(20F, part(r, "body").y, 1E-4F);

		YellowCrystalCrab yellow = spawn(NythoriaEntities.YELLOW_CRYSTAL_CRAB.get());
		LivingEntityRenderer<YellowCrystalCrab, ?> y = renderer(yellow);
		yellow.handleEntityEvent((byte) 4);
		tick(5);
		walk(yellow);
		render(yellow, y, 0F);
		// The yellow crab shows all three stage parts without any stage being set.
		assertEquals(List.of(true, true, true), stages(y));
		assertEquals(0.45F, part(y, "leg_r0").zRot, 1E-4F);
		assertEquals(-0.9F, part(y, "claw_r").xRot, 1E-4F);
	}

	@Test
	void smithLooksWalksAndIsSmallAsABaby() {
		AncientSmith smith = spawn(NythoriaEntities.ANCIENT_SMITH.get());
		LivingEntityRenderer<AncientSmith, ?> r = renderer(smith);
		smith.yHeadRot = 40F;
		smith.setXRot(20F);
		walk(smith);
		render(smith, r, 0F);
		assertEquals(40F * DEG, part(r, "head").yRot, 1E-4F);
		assertEquals(20F * DEG, part(r, "head").xRot, 1E-4F);
		assertEquals(1.2F, part(r, "leg_r").xRot, 1E-4F);
		assertEquals(-1.2F, part(r, "leg_l").xRot, 1E-4F);
		// The arm swings 0.96, which is 0.8 times the legs' 1.2 swing, on the side opposite the
		// right leg.
		assertEquals(0.96F, part(r, "arm_l").xRot, 1E-4F);

		smith.setBaby(true);
		render(smith, r, 0F);
		// The empty path reads the root part, which is scaled to half height.
		assertEquals(0.5F, part(r, "").yScale, 1E-6F);
		assertEquals(12F, part(r, "").y, 1E-4F, "feet kept on the ground");
	}

	@Test
	void geckoBossesRenderWithTheirAssetsAndEmbersShowOnlyInPhaseTwo() {
		for (EntityType<?> type : List.of(NythoriaEntities.VAELTHORYN.get(), NythoriaEntities.FORGE_ECHO.get(),
				NythoriaEntities.VAELTHORYN_SHARD.get(), NythoriaEntities.VAELTHORYN_SPIKE.get())) {
			Entity e = spawn(type);
			GeoEntityRenderer<?> r = (GeoEntityRenderer<?>) renderer(e);
			String id = BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
			// The only render type asked for is an eyes type over the texture named after the
			// type's registry path plus _glowmask.png.
			assertEquals(List.of(RenderType.eyes(ResourceLocation.fromNamespaceAndPath("nythoria", "textures/entity/" + id + "_glowmask.png"))),
					render(e, r, 0F), "the glowing layer over the entity's own texture");
		}
		VaelthorynEntity boss = spawn(NythoriaEntities.VAELTHORYN.get());
		GeoEntityRenderer<VaelthorynEntity> r = renderer(boss);
		// orElseThrow makes the test fail at once if the boss model has no bone named embers.
		GeoBone embers = r.getGeoModel().getBone("embers").orElseThrow();
		render(boss, r, 0F);
		assertTrue(embers.isHidden());
		CompoundTag saved = new CompoundTag();
		// Loading a tag with Phase2 set puts the boss in phase two without a fight.
		saved.putBoolean("Phase2", true);
		boss.load(saved);
		render(boss, r, 0F);
		assertFalse(embers.isHidden());
		// A health of 0 counts as dying, and the embers hide again.
		boss.setHealth(0F);
		render(boss, r, 0F);
		assertTrue(embers.isHidden(), "dying: embers out");
	}

	@Test
	void aBossStandsIdleThenWalksAfterItsTarget() {
		ServerLevel server = GAME.server().getLevel(NythoriaBiomes.NYTHORIA);
		VaelthorynEntity boss = NythoriaEntities.VAELTHORYN.get().create(server);
		boss.load(new CompoundTag()); // past its rise
		boss.moveTo(2000.5, 64, 0.5, 0F, 0F);
		server.addFreshEntity(boss);
		GeoEntityRenderer<VaelthorynEntity> r = renderer(boss);
		// The controller named base plays idle or walk. The first stage of its current raw
		// animation names which one is playing.
		AnimationController<?> base = boss.getAnimatableInstanceCache().getManagerForId(boss.getId())
				.getAnimationControllers().get("base");
		render(boss, r, 0F);
		assertEquals("idle", base.getCurrentRawAnimation().getAnimationStages().get(0).animationName());
		ServerPlayer p = new ServerPlayer(server);
		// The player stands 12 blocks south of the boss. Five server ticks with it as the target
		// are enough for base to switch to walk.
		p.moveTo(2000.5, 64, 12.5, 0F, 0F);
		server.addFreshEntity(p);
		boss.setTarget(p);
		for (int i = 0; i < 5; i++)
			server.tick();
		render(boss, r, 0F);
		assertEquals("walk", base.getCurrentRawAnimation().getAnimationStages().get(0).animationName());
	}

	// ---- helpers ----

	<T extends Entity> T spawn(EntityType<T> type) {
		return spawn(level, type);
	}

	static <T extends Entity> T spawn(Level level, EntityType<T> type) {
		// The entity is created for the given level and added to it at once, so ticks of that
		// level move it.
		T e = type.create(level);
		level.addFreshEntity(e);
		return e;
	}

	/** Walking at full speed, the legs at the start of their swing. */
	static void walk(LivingEntity e) {
		e.walkAnimation.setSpeed(1F);
		// Speed and update both use 1, which puts the walk at full speed, as the walk asserts
		// expect.
		e.walkAnimation.update(1F, 1F);
	}

	void tick(int n) {
		for (int i = 0; i < n; i++)
			level.tick();
	}

	/** The renderer the client builds for the entity's type, from the provider it registered. */
	@SuppressWarnings("unchecked")
	static <T extends Entity, R extends EntityRenderer<T>> R renderer(T entity) {
		// Renderers are keyed by entity type. The casts assume the registered provider makes a
		// renderer of type R for T. Each call creates a new renderer and model from the launcher's
		// renderer context.
		return (R) ((EntityRendererProvider<T>) GAME.entityRenderers.renderers().get(entity.getType())).create(GAME.rendererContext());
	}

	/** One frame; returns the render types the layers asked for. */
	@SuppressWarnings("unchecked")
	static <T extends Entity> List<RenderType> render(Entity entity, EntityRenderer<?> renderer, float partialTick) {
		MultiBufferSource.Recording buffer = new MultiBufferSource.Recording();
		((EntityRenderer<T>) renderer).render((T) entity, 0F, partialTick, new PoseStack(), buffer, 0xF000F0);
		return buffer.asked();
	}

	static ModelPart part(LivingEntityRenderer<?, ?> r, String path) {
		ModelPart p = ((HierarchicalModel<?>) r.getModel()).root();
		// An empty path returns the root itself. Otherwise each name goes down one child, so
		// "body/head" reads root, then body, then head.
		for (String name : path.isEmpty() ? new String[0] : path.split("/"))
			p = p.getChild(name);
		return p;
	}

	static List<Boolean> stages(LivingEntityRenderer<?, ?> r) {
		// The visibility of the three crystal parts under body, in stage order.
		return List.of(part(r, "body/stage1").visible, part(r, "body/stage2").visible, part(r, "body/stage3").visible);
	}
}
