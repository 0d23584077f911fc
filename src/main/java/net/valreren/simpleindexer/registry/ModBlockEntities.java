/*
 * Registers the block entity types for the terminal panel and filter blocks under the
 * simpleindexer namespace through one deferred register, which has to be registered on the mod
 * event bus before any of these holders resolve.
 */
package net.valreren.simpleindexer.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.simpleindexer.blockentity.FilterBlockEntity;
import net.valreren.simpleindexer.blockentity.TerminalPanelBlockEntity;

public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "simpleindexer");

    /**
     * Each type is tied to a single block from ModBlocks, so that block holder must already be
     * filled when this supplier runs; build(null) attaches no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TerminalPanelBlockEntity>> TERMINAL_PANEL =
            BLOCK_ENTITIES.register("terminal_panel",
                    () -> BlockEntityType.Builder.of(TerminalPanelBlockEntity::new, ModBlocks.TERMINAL_PANEL.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FilterBlockEntity>> FILTER =
            BLOCK_ENTITIES.register("filter",
                    () -> BlockEntityType.Builder.of(FilterBlockEntity::new, ModBlocks.FILTER.get()).build(null));

    private ModBlockEntities() {
    }
}
