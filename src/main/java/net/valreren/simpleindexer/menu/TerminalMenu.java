package net.valreren.simpleindexer.menu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.valreren.simpleindexer.blockentity.TerminalPanelBlockEntity;
import net.valreren.simpleindexer.network.IndexedEntry;
import net.valreren.simpleindexer.network.StorageNetwork;
import net.valreren.simpleindexer.registry.ModBlocks;
import net.valreren.simpleindexer.registry.ModMenus;

import org.jetbrains.annotations.Nullable;

/**
 * The terminal container: an indexed view of the storage network with pull/push click actions.
 */
public class TerminalMenu extends AbstractContainerMenu {

    public static final int GRID_COLS = 9;
    public static final int GRID_ROWS = 5;
    /**
     * 9 × 5 = 45 cells are shown at once.
     */
    public static final int VISIBLE_CELLS = GRID_COLS * GRID_ROWS;
    public static final int IMAGE_WIDTH = 194;
    public static final int IMAGE_HEIGHT = 206;
    public static final int GRID_X = 8;
    public static final int GRID_Y = 18;
    public static final int SCROLL_X = 174;
    public static final int SCROLL_WIDTH = 12;
    public static final int INVENTORY_X = 16;
    public static final int INVENTORY_Y = 123;
    public static final int HOTBAR_Y = 181;

    private final ContainerLevelAccess access;
    private final Player viewer;
    @Nullable private final TerminalPanelBlockEntity blockEntity;

    /** Indexed view pushed from the server; the screen renders this. Client-side only. */
    private List<IndexedEntry> entries = List.of();
    /** Last index the server sent to this viewer (server-side change detection). */
    private List<IndexedEntry> lastSent = List.of();

    /** Client-side constructor used by the menu-type factory. */
    public TerminalMenu(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, null, ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    /** Server-side constructor opened from a block entity. */
    public TerminalMenu(int containerId, Inventory playerInventory, TerminalPanelBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity,
                ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
        // Paired with removeViewer in removed(), so the panel only tracks menus that are still
        // open.
        blockEntity.addViewer(this);
    }

    private TerminalMenu(int containerId, Inventory playerInventory,
                         @Nullable TerminalPanelBlockEntity blockEntity, ContainerLevelAccess access) {
        super(ModMenus.TERMINAL.get(), containerId);
        this.blockEntity = blockEntity;
        this.access = access;
        this.viewer = playerInventory.player;

        // Player inventory only; the network grid is not made of slots.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // No slots precede these, so main inventory indices 9-35 become menu slots 0-26
                // and hotbar 0-8 becomes slots 27-35.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 17 + col * 18, 124 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, 17 + col * 18, 182));
        }
    }

    public Player getViewer() {
        return viewer;
    }

    public List<IndexedEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<IndexedEntry> entries) {
        this.entries = entries;
    }

    /** True when {@code candidate} matches the last index sent entry by entry (amount and item). */
    public boolean matchesLastSent(List<IndexedEntry> candidate) {
        return sameIndex(this.lastSent, candidate);
    }

    /** Records the index the server just sent to this viewer. */
    public void rememberSent(List<IndexedEntry> sent) {
        this.lastSent = sent;
    }

    private static boolean sameIndex(List<IndexedEntry> a, List<IndexedEntry> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            IndexedEntry x = a.get(i);
            IndexedEntry y = b.get(i);
            // The comparison is order-sensitive: the same contents in another order count as
            // changed and are sent again.
            if (x.amount() != y.amount()
                    || !ItemStack.isSameItemSameComponents(x.prototype(), y.prototype())) {
                return false;
            }
        }
        return true;
    }

    /** Server-side entry point for a validated action packet. */
    public void handleAction(ServerPlayer player, int action, ItemStack target) {
        // Reach and block type are checked before anything is extracted. On the client blockEntity
        // is null, so actions do nothing there.
        if (this.blockEntity == null || !stillValid(player)) {
            return;
        }
        StorageNetwork network = this.blockEntity.getNetwork();

        switch (action) {
            case TerminalAction.PULL_STACK ->
                    pull(network, target, target.getMaxStackSize(), false, player);
            case TerminalAction.PULL_HALF -> {
                long available = network.count(target);
                // Clamps to one stack before the int cast, so a large long count cannot overflow.
                // For example, 40 available of a 64-stack item pulls 20, and 200 available pulls
                // 32.
                int amount = (int) Math.min(target.getMaxStackSize(), available);
                // With 1 or 0 available, amount / 2 is 0, so at least 1 is requested. Extract then
                // returns whatever actually exists.
                pull(network, target, Math.max(1, amount / 2), false, player);
            }
            case TerminalAction.PULL_TO_INVENTORY ->
                    pull(network, target, target.getMaxStackSize(), true, player);
            case TerminalAction.PUSH_ALL -> {
                ItemStack carried = this.getCarried();
                if (!carried.isEmpty()) {
                    this.setCarried(this.blockEntity.routeFor(carried).insert(carried, false));
                }
            }
            case TerminalAction.PUSH_ONE -> {
                ItemStack carried = this.getCarried();
                if (!carried.isEmpty()) {
                    ItemStack single = carried.copyWithCount(1);
                    // The cursor shrinks only when the single item was fully accepted; otherwise
                    // it stays exactly as it was.
                    if (this.blockEntity.routeFor(single).insert(single, false).isEmpty()) {
                        carried.shrink(1);
                        this.setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
                    }
                }
            }
            default -> {
                // Unknown action codes return before markDirty and the sync.
                return;
            }
        }
        // Network contents changed; mark the panel dirty and sync this menu.
        this.blockEntity.markDirty();
        this.broadcastChanges();
    }

    /**
     * Pulls {@code amount} of {@code prototype} and either hands it to the carried cursor (pull) or
     * straight to the player's inventory (shift-pull).
     */
    private void pull(StorageNetwork network, ItemStack prototype, int amount, boolean toInventory, ServerPlayer player) {
        if (prototype.isEmpty() || amount <= 0) {
            return;
        }
        // A plain pull only fills an empty cursor, so setCarried never replaces items the player
        // is holding.
        if (!toInventory && !this.getCarried().isEmpty()) {
            return; // cursor already busy; require an empty cursor for a plain pull
        }
        ItemStack pulled = network.extract(prototype, amount, false);
        if (pulled.isEmpty()) {
            return;
        }
        if (toInventory) {
            // Give to the player; anything that does not fit flows back into the network, the rest is dropped.
            if (!player.getInventory().add(pulled)) {
                ItemStack remainder = this.blockEntity.routeFor(pulled).insert(pulled, false);
                if (!remainder.isEmpty()) {
                    player.drop(remainder, false);
                }
            }
        } else {
            this.setCarried(pulled);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click inserts the player-inventory stack into the network (remainder stays in slot).
        if (this.blockEntity == null) {
            // On the client nothing changes locally; the server's slot sync shows the result.
            return ItemStack.EMPTY;
        }
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        // The slot keeps whatever the network did not accept; e.g. 64 offered and 50 accepted
        // leaves 14.
        ItemStack remainder = this.blockEntity.routeFor(slot.getItem()).insert(slot.getItem(), false);
        slot.set(remainder);
        slot.setChanged();
        this.blockEntity.markDirty();
        // Returning EMPTY stops vanilla from repeating the shift-click on this slot.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(this.access, player, ModBlocks.TERMINAL_PANEL.get());
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (this.blockEntity != null) {
            this.blockEntity.removeViewer(this);
        }
    }
}
