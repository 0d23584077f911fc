// Stand-in for FML's mod loading: checks mods.toml, builds the mod bus, constructs the mod, fires the registration events in order.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.world.Container;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<String, IEventBus> LOADED = new HashMap<>();

    static {
        // The game's own content and its chest item handler (one handler over both halves) exist before any mod loads.
        List.of(Blocks.AIR, Items.AIR, BlockEntityType.CHEST);
        new RegisterCapabilitiesEvent().registerBlock(Capabilities.ItemHandler.BLOCK, (level, pos, state, blockEntity, side) -> {
            Container container = ChestBlock.getContainer((ChestBlock) state.getBlock(), state, level, pos, true);
            return container == null ? null : new InvWrapper(container);
        }, Blocks.CHEST);
    }

    /** Loads the mod once per process (a game constructs each mod once) and returns its mod bus. */
    public static synchronized IEventBus load(Class<?> modClass, Dist dist) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass.getName() + " is not annotated with @Mod");
        }
        if (LOADED.containsKey(mod.value())) {
            return LOADED.get(mod.value());
        }
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        try {
            requireModsTomlEntry(mod.value());
            construct(modClass, modBus, dist);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to load mod " + mod.value(), e);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist.isClient()) {
            modBus.post(new RegisterMenuScreensEvent());
        }
        Language.inject(Language.load(List.of("minecraft", mod.value())));
        LOADED.put(mod.value(), modBus);
        return modBus;
    }

    private static void requireModsTomlEntry(String modId) throws IOException {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            String toml = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // A regex search, not a TOML parse: a modId written with single quotes, which is valid
            // TOML that FML accepts, is not found here.
            if (!Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"" + Pattern.quote(modId) + "\"").matcher(toml).find()) {
                throw new IllegalStateException("Mod " + modId + " has no [[mods]] entry in META-INF/neoforge.mods.toml");
            }
        }
    }

    /** The constructor may take the mod bus and the side, in any order, as FML injects them. */
    private static void construct(Class<?> modClass, IEventBus modBus, Dist dist) throws ReflectiveOperationException {
        Constructor<?> constructor = modClass.getConstructors()[0];
        // Every parameter that is not Dist gets the mod bus; FML can also inject the mod's
        // ModContainer, which this stub never supplies.
        constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(type -> type == Dist.class ? dist : modBus).toArray());
    }

    private ModLoader() {
    }
}
