// Stand-in for NeoForge's NetworkRegistry: payloads delivered through their codec to their handler.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();

    private record Registration<T extends CustomPacketPayload>(
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow) {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(codec, handler, flow)) != null) {
            throw new IllegalStateException("Duplicate registration for payload type " + type.id());
        }
    }

    /** Encodes the payload to bytes, decodes it on the receiving side and runs its handler there. */
    public static void deliver(CustomPacketPayload payload, PacketFlow flow, Player receiver) {
        Registration<?> registration = PAYLOADS.get(payload.type().id());
        if (registration == null || registration.flow() != flow) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered to travel " + flow);
        }
        handle(registration, payload, receiver);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Registration<T> registration, CustomPacketPayload payload, Player receiver) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(receiver.level().registryAccess());
        registration.codec().encode(buffer, (T) payload);
        T decoded = registration.codec().decode(buffer);
        // The handler runs at once on the calling thread, with a context that only names the
        // receiver; NeoForge's context also offers enqueueWork, reply and disconnect.
        registration.handler().handle(decoded, () -> receiver);
    }

    private NetworkRegistry() {
    }
}
