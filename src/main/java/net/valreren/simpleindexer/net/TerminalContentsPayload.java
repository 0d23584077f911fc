/*
 * Carries a terminal's indexed entry list from server to client, tagged with the container id so
 * ModPayloads applies it only to the matching open TerminalMenu.
 */
package net.valreren.simpleindexer.net;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.valreren.simpleindexer.SimpleIndexer;
import net.valreren.simpleindexer.network.IndexedEntry;
import net.valreren.simpleindexer.network.StorageNetwork;

/** Server -> Client: the terminal's current indexed view (at most 4096 entries). */
public record TerminalContentsPayload(int containerId, List<IndexedEntry> entries)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TerminalContentsPayload> TYPE =
            new CustomPacketPayload.Type<>(SimpleIndexer.id("terminal_contents"));

    /**
     * Writes the container id as a VarInt, then the entries as a list encoded with
     * IndexedEntry.STREAM_CODEC. ByteBufCodecs.list caps that list at StorageNetwork.MAX_ENTRIES,
     * so the codec rejects a longer list instead of sending it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TerminalContentsPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, TerminalContentsPayload::containerId,
                    IndexedEntry.STREAM_CODEC.apply(ByteBufCodecs.list(StorageNetwork.MAX_ENTRIES)), TerminalContentsPayload::entries,
                    TerminalContentsPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
