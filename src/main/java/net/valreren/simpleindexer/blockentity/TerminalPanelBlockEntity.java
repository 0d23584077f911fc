package net.valreren.simpleindexer.blockentity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.simpleindexer.menu.TerminalMenu;
import net.valreren.simpleindexer.net.TerminalContentsPayload;
import net.valreren.simpleindexer.network.IndexedEntry;
import net.valreren.simpleindexer.network.StorageNetwork;
import net.valreren.simpleindexer.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * The terminal's state: its current index and the viewers looking at it.
 * Deliberately thin — the scanning lives in {@link StorageNetwork} and the
 * interaction in {@link TerminalMenu}.
 */
public class TerminalPanelBlockEntity extends BlockEntity implements MenuProvider {

    /** How often the index is rescanned while someone is viewing. */
    private static final int REFRESH_INTERVAL = 10;

    /** Menus currently looking at this terminal, iterated on the server tick. */
    private final Set<TerminalMenu> viewers = new LinkedHashSet<>();

    /**
     * Stays empty until a viewer appears, and is cleared again whenever the last viewer leaves.
     */
    private StorageNetwork network = StorageNetwork.empty();
    private List<IndexedEntry> index = List.of();
    private int cooldown;
    /**
     * Starts stale, so the first tick with a viewer rebuilds immediately.
     */
    private boolean dirty = true;

    public TerminalPanelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TERMINAL_PANEL.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TerminalPanelBlockEntity terminal) {
        terminal.tick();
    }

    private void tick() {
        if (viewers.isEmpty()) {
            // Nobody is looking, so drop the cached view and rebuild it
            // when someone looks again.
            this.network = StorageNetwork.empty();
            this.index = List.of();
            this.dirty = true;
            return;
        }
        // A dirty view skips the countdown. Otherwise the cooldown runs 9 down to 1, so a rebuild
        // happens every 10 ticks.
        if (!dirty && --cooldown > 0) {
            return;
        }
        rebuild();
    }

    private void rebuild() {
        // Reset before the level check, so a missing level does not retry on every tick.
        this.cooldown = REFRESH_INTERVAL;
        this.dirty = false;
        if (level == null) {
            return;
        }
        this.network = StorageNetwork.scan(level, worldPosition);
        this.index = network.buildIndex();

        // Push to the bound viewers only, and only where something actually
        // changed; a steady network costs nothing per player.
        for (TerminalMenu viewer : new ArrayList<>(viewers)) {
            if (viewer.matchesLastSent(index)) {
                continue;
            }
            // A viewer is recorded as sent only when a packet actually goes to a server player.
            if (viewer.getViewer() instanceof ServerPlayer player) {
                viewer.rememberSent(index);
                PacketDistributor.sendToPlayer(player, new TerminalContentsPayload(viewer.containerId, index));
            }
        }
    }

    /** The current view, rescanned if the cache has gone stale. */
    public StorageNetwork getNetwork() {
        // This rescan does not clear dirty or touch the index, so the tick still rebuilds and
        // pushes.
        if (level != null && (dirty || network.isEmpty())) {
            this.network = StorageNetwork.scan(level, worldPosition);
        }
        return network;
    }

    /** Where a carried stack would be routed to from this terminal. */
    public StorageNetwork routeFor(ItemStack stack) {
        // Without a level there is no route, and an empty network is returned.
        return level == null ? StorageNetwork.empty() : StorageNetwork.routeFrom(level, worldPosition, stack);
    }

    /** Marks the view stale immediately. */
    public void markDirty() {
        this.dirty = true;
        // Refresh on the next tick rather than waiting out the interval.
        this.cooldown = 0;
    }

    public void addViewer(TerminalMenu menu) {
        viewers.add(menu);
        // The next tick rebuilds instead of waiting out the cooldown.
        this.dirty = true;
    }

    public void removeViewer(TerminalMenu menu) {
        // The cache is kept here. The tick clears it once no viewers remain.
        viewers.remove(menu);
    }

    public List<IndexedEntry> getIndex() {
        return index;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.simpleindexer.terminal_panel");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new TerminalMenu(containerId, inventory, this);
    }

    /** Hand {@code stack} to the player's inventory, dropping what doesn't fit. */
    public static void returnToPlayer(Player player, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        // Whatever the inventory could not take is dropped at the player.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }
}
