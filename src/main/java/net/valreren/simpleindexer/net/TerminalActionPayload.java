package net.valreren.simpleindexer.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.valreren.simpleindexer.SimpleIndexer;

/**
 * Client -> Server: a terminal action. The container id guards against stale screens.
 * Pull actions (0-2) name the item to pull in {@code target}; push actions (3-4) act on the
 * carried stack.
 */
public record TerminalActionPayload(int containerId, int action, ItemStack target)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TerminalActionPayload> TYPE =
            new CustomPacketPayload.Type<>(SimpleIndexer.id("terminal_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TerminalActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, TerminalActionPayload::containerId,
                    ByteBufCodecs.VAR_INT, TerminalActionPayload::action,
                    ItemStack.OPTIONAL_STREAM_CODEC, TerminalActionPayload::target,
                    TerminalActionPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
