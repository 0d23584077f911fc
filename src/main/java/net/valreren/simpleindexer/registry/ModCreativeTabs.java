/*
 * Registers one creative tab for the mod, titled by a translation key and showing the terminal
 * panel item as its icon.
 */
package net.valreren.simpleindexer.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "simpleindexer");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.simpleindexer"))
                    .icon(() -> new ItemStack(ModBlocks.TERMINAL_PANEL_ITEM.get()))
                    .displayItems((parameters, output) -> {
                        // Entries appear in the tab in this order; a new block item from ModBlocks
                        // shows up here only once a matching accept call is added.
                        output.accept(ModBlocks.TERMINAL_PANEL_ITEM.get());
                        output.accept(ModBlocks.STORAGE_CABLE_ITEM.get());
                        output.accept(ModBlocks.FILTER_ITEM.get());
                    })
                    .build());

    private ModCreativeTabs() {
    }
}
