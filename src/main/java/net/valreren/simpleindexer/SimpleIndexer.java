package net.valreren.simpleindexer;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.valreren.simpleindexer.client.ClientSetup;
import net.valreren.simpleindexer.net.ModPayloads;
import net.valreren.simpleindexer.registry.ModBlockEntities;
import net.valreren.simpleindexer.registry.ModBlocks;
import net.valreren.simpleindexer.registry.ModCreativeTabs;
import net.valreren.simpleindexer.registry.ModMenus;

/**
 * The mod's entry point: hands every registry and the payload registration to the mod bus.
 */
@Mod(SimpleIndexer.MOD_ID)
public class SimpleIndexer {

    public static final String MOD_ID = "simpleindexer";

    public SimpleIndexer(IEventBus modEventBus, Dist dist) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlocks.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        ModCreativeTabs.TABS.register(modEventBus);
        modEventBus.addListener(ModPayloads::register);
        // Screens exist only on the client, so a dedicated server never loads ClientSetup.
        if (dist.isClient()) {
            modEventBus.addListener(ClientSetup::registerScreens);
        }
    }

    /** A location in the mod's namespace, such as simpleindexer:terminal_contents. */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
