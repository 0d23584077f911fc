/*
 * Declares the mod's three blocks and one plain BlockItem for each, using two deferred registers,
 * BLOCKS and ITEMS, that both need registering on the mod bus. The item suppliers read their block
 * holders lazily, so each BlockItem is built only once its block exists. All three blocks start
 * from the same metal property set, and the cable adjusts it.
 */
package net.valreren.simpleindexer.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.simpleindexer.block.FilterBlock;
import net.valreren.simpleindexer.block.StorageCableBlock;
import net.valreren.simpleindexer.block.TerminalPanelBlock;

public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "simpleindexer");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "simpleindexer");

    /**
     * Returns a new Properties object on every call, so the cable's changes to strength and
     * occlusion stay off the other blocks; blocks built from it drop nothing unless mined with the
     * correct tool.
     */
    private static BlockBehaviour.Properties machineProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(2.5F)
                .requiresCorrectToolForDrops()
                .sound(SoundType.METAL);
    }

    public static final DeferredHolder<Block, TerminalPanelBlock> TERMINAL_PANEL =
            BLOCKS.register("terminal_panel", () -> new TerminalPanelBlock(machineProperties()));

    /**
     * Calling strength(1.5F) after machineProperties() replaces the shared 2.5F hardness, and
     * noOcclusion stops faces next to the cable from being culled.
     */
    public static final DeferredHolder<Block, StorageCableBlock> STORAGE_CABLE =
            BLOCKS.register("storage_cable", () -> new StorageCableBlock(machineProperties().strength(1.5F).noOcclusion()));

    public static final DeferredHolder<Block, FilterBlock> FILTER =
            BLOCKS.register("filter", () -> new FilterBlock(machineProperties()));

    public static final DeferredHolder<Item, Item> TERMINAL_PANEL_ITEM =
            registerBlockItem("terminal_panel", TERMINAL_PANEL);

    public static final DeferredHolder<Item, Item> STORAGE_CABLE_ITEM =
            registerBlockItem("storage_cable", STORAGE_CABLE);

    public static final DeferredHolder<Item, Item> FILTER_ITEM =
            registerBlockItem("filter", FILTER);

    /**
     * Takes a Supplier so the block is read only inside the item supplier when registration runs,
     * not when this class loads.
     */
    private static DeferredHolder<Item, Item> registerBlockItem(String name, Supplier<? extends Block> block) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    private ModBlocks() {
    }
}
