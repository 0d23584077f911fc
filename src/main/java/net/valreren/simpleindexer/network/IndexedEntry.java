package net.valreren.simpleindexer.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * One row of the network index: a single-count prototype stack plus the total amount stored
 * across the network. This is what the index sends to the client.
 */
public record IndexedEntry(ItemStack prototype, long amount) {

    /**
     * Wire format is the prototype stack followed by the amount as a variable-length long, so
     * small totals take only a few bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, IndexedEntry> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, IndexedEntry::prototype,
            ByteBufCodecs.VAR_LONG, IndexedEntry::amount,
            IndexedEntry::new);
}
