/*
 * Registers the two ruin structure types and the shared ruin piece type under the nythoria
 * namespace; the holders resolve only after their deferred registers have run.
 */
package fr.jalrinor.nythoria.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class NythoriaStructures {
    public static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(Registries.STRUCTURE_TYPE, "nythoria");
    public static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(Registries.STRUCTURE_PIECE, "nythoria");

    public static final DeferredHolder<StructureType<?>, StructureType<ForgottenRuinStructure>> FORGOTTEN_RUIN =
            TYPES.register("forgotten_ruin", () -> () -> ForgottenRuinStructure.CODEC);

    public static final DeferredHolder<StructureType<?>, StructureType<PortalRuinStructure>> PORTAL_RUIN =
            TYPES.register("portal_ruin", () -> () -> PortalRuinStructure.CODEC);

    /**
     * The cast makes RuinPiece::new the loader that takes a template manager and a saved tag, used
     * when stored pieces are read back.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> RUIN_PIECE =
            PIECES.register("ruin", () -> (StructurePieceType.StructureTemplateType) RuinPiece::new);

    private NythoriaStructures() {
    }
}
