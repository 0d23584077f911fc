// Stand-in for NeoForge's PacketDistributor: sends payloads over the stand-in's one client connection.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {

    /** A player without a connection (a mock player) receives nothing. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player.connection != null) {
            // Runs the receiving side's handler at once, inside this call, rather than sending the
            // payload over a network connection as NeoForge does.
            NetworkRegistry.deliver(payload, PacketFlow.CLIENTBOUND, player.connection.clientPlayer());
            for (CustomPacketPayload more : payloads) {
                NetworkRegistry.deliver(more, PacketFlow.CLIENTBOUND, player.connection.clientPlayer());
            }
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            throw new IllegalStateException("Cannot send serverbound payloads without a connected client");
        }
        NetworkRegistry.deliver(payload, PacketFlow.SERVERBOUND, player.connection.serverPlayer());
        for (CustomPacketPayload more : payloads) {
            NetworkRegistry.deliver(more, PacketFlow.SERVERBOUND, player.connection.serverPlayer());
        }
    }

    private PacketDistributor() {
    }
}
