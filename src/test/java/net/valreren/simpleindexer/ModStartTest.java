/*
 * Loads the mod and checks that each registry holds the very object its holder returns: the cable
 * block by id, the filter item's block, the terminal block entity type and the filter menu. It
 * then builds the creative tab and checks its title and that it lists exactly the terminal, cable
 * and filter items, in that order.
 */
package net.valreren.simpleindexer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.valreren.simpleindexer.registry.ModBlockEntities;
import net.valreren.simpleindexer.registry.ModBlocks;
import net.valreren.simpleindexer.registry.ModCreativeTabs;
import net.valreren.simpleindexer.registry.ModMenus;

import org.junit.jupiter.api.Test;

class ModStartTest {

    @Test
    void theHostLoadsTheModWithEveryRegistryFilled() {
        ModLoader.load(SimpleIndexer.class, Dist.CLIENT);

        assertSame(ModBlocks.STORAGE_CABLE.get(), BuiltInRegistries.BLOCK.get(SimpleIndexer.id("storage_cable")));
        assertSame(ModBlocks.FILTER.get(), ((BlockItem) ModBlocks.FILTER_ITEM.get()).getBlock());
        assertSame(ModBlockEntities.TERMINAL_PANEL.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(SimpleIndexer.id("terminal_panel")));
        assertSame(ModMenus.FILTER.get(), BuiltInRegistries.MENU.get(SimpleIndexer.id("filter")));

        CreativeModeTab tab = ModCreativeTabs.MAIN.get();
        // getDisplayItems reads the list this call builds, so the tab's contents must be built
        // first.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, RegistryAccess.EMPTY));
        assertEquals("Simple Indexer", tab.getDisplayName().getString());
        assertEquals(List.of(ModBlocks.TERMINAL_PANEL_ITEM.get(), ModBlocks.STORAGE_CABLE_ITEM.get(), ModBlocks.FILTER_ITEM.get()),
                tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
    }
}
