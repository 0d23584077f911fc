package net.valreren.simpleindexer.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.valreren.simpleindexer.blockentity.FilterBlockEntity;
import net.valreren.simpleindexer.registry.ModBlocks;
import net.valreren.simpleindexer.registry.ModMenus;

import org.jetbrains.annotations.Nullable;

/**
 * A ghost-slot filter. The single slot never holds a real stack: placing an item on it stores a
 * copy, and picking up clears it (so the player's cursor never gains, loses or duplicates items).
 */
public class FilterMenu extends AbstractContainerMenu {

    public static final int IMAGE_WIDTH = 176;
    public static final int IMAGE_HEIGHT = 186;
    public static final int FILTER_SLOT = 0;
    public static final int FILTER_SLOT_X = 80;
    public static final int FILTER_SLOT_Y = 32;
    public static final int INVENTORY_X = 8;
    public static final int INVENTORY_Y = 104;
    public static final int HOTBAR_Y = 162;

    private final ContainerLevelAccess access;
    private final BlockPos pos;
    private final SimpleContainer ghost = new SimpleContainer(1);
    @Nullable private final FilterBlockEntity blockEntity;

    /** Client-side constructor used by the menu-type factory. */
    public FilterMenu(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, null,
                ContainerLevelAccess.create(playerInventory.player.level(), pos), pos);
    }

    /** Server-side constructor opened from a block entity. */
    public FilterMenu(int containerId, Inventory playerInventory, FilterBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity,
                ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()),
                blockEntity.getBlockPos());
        // Seeds the ghost with a copy after the slots exist, so editing the ghost never alters the
        // stored filter in place.
        this.ghost.setItem(FILTER_SLOT, blockEntity.getFilter().copy());
    }

    private FilterMenu(int containerId, Inventory playerInventory,
                       @Nullable FilterBlockEntity blockEntity, ContainerLevelAccess access, BlockPos pos) {
        super(ModMenus.FILTER.get(), containerId);
        this.blockEntity = blockEntity;
        this.access = access;
        this.pos = pos;

        // Ghost filter slot: neither placeable nor extractable; clicks on it are handled in clicked().
        this.addSlot(new Slot(ghost, FILTER_SLOT, FILTER_SLOT_X, FILTER_SLOT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Refusing placement keeps vanilla click and drag paths from moving a real stack
                // into the ghost.
                return false; // handled by clicked()/quickMoveStack via applyFilter
            }

            @Override
            public boolean mayPickup(Player player) {
                return false;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices 9-35 become menu slots 1-27; e.g. row 2, col 8 is index
                // 35 at x 152, y 140.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0-8 become menu slots 28-36.
            this.addSlot(new Slot(playerInventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The current ghost filter stack (may be empty). */
    public ItemStack getFilterStack() {
        return this.ghost.getItem(FILTER_SLOT);
    }

    private void applyFilter(ItemStack stack) {
        // Stores a one-item copy, never the caller's stack, so the cursor or source slot keeps its
        // full count. An empty input clears the filter.
        this.ghost.setItem(FILTER_SLOT, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
        // On the client blockEntity is null, so only the local ghost changes; the server stores
        // the filter.
        if (this.blockEntity != null) {
            this.blockEntity.setFilter(this.ghost.getItem(FILTER_SLOT));
        }
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // The ghost slot is added first, so menu slot 0 is the filter. Every other id, including
        // clicks outside the window, goes to vanilla handling.
        if (slotId == FILTER_SLOT) {
            // Left click copies the carried item (an empty cursor clears); right click and shift-click clear.
            // The cursor itself is never touched.
            if (clickType == ClickType.PICKUP) {
                applyFilter(button == 0 ? this.getCarried() : ItemStack.EMPTY);
            } else if (clickType == ClickType.QUICK_MOVE) {
                applyFilter(ItemStack.EMPTY);
            }
            // Other click types on the filter (swap, clone, throw, collect) reach here and are
            // ignored.
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index == FILTER_SLOT) {
            applyFilter(ItemStack.EMPTY);
            return ItemStack.EMPTY;
        }
        // Shift-click a player-inventory stack into the filter as a copy; never delete it.
        Slot slot = this.slots.get(index);
        if (slot.hasItem()) {
            applyFilter(slot.getItem());
        }
        // Returning EMPTY ends vanilla's shift-click repeat after one copy, and the source slot is
        // left unchanged.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block at the position is no longer the filter block or the
        // player is out of reach.
        return stillValid(this.access, player, ModBlocks.FILTER.get());
    }
}
