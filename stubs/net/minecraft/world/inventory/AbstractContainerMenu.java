// Stand-in for Minecraft's AbstractContainerMenu: slots, cursor, PICKUP and QUICK_MOVE clicks, client sync.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> slots = NonNullList.create();
    private final NonNullList<ItemStack> remoteSlots = NonNullList.create();
    @Nullable private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack remoteCarried = ItemStack.EMPTY;
    @Nullable private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public Slot getSlot(int slotId) {
        return slots.get(slotId);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.canInteractWithBlock(pos, 4.0), true);
    }

    /**
     * PICKUP: left takes or places the whole stack, right takes half or places one; different
     * items swap. Outside the window it drops the cursor. QUICK_MOVE repeats quickMoveStack while
     * it keeps moving the same item. Other click types are not handled by the stand-in.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (button != 0 && button != 1) {
            return;
        }
        if (clickType == ClickType.PICKUP && slotId == SLOT_CLICKED_OUTSIDE) {
            player.drop(button == 0 ? carried : carried.split(1), true);
            if (button == 0) {
                carried = ItemStack.EMPTY;
            }
        } else if (clickType == ClickType.PICKUP && slotId >= 0) {
            Slot slot = slots.get(slotId);
            ItemStack held = slot.getItem();
            // Minecraft requires mayPickup before any change to an occupied slot, pulls more into
            // the cursor when the slot refuses a matching carried item, and first lets the items
            // override the click; none of that happens here.
            if (held.isEmpty()) {
                setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
            } else if (carried.isEmpty()) {
                setCarried(slot.safeTake(button == 0 ? held.getCount() : (held.getCount() + 1) / 2, Integer.MAX_VALUE, player));
            } else if (ItemStack.isSameItemSameComponents(held, carried)) {
                setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
            } else if (slot.mayPlace(carried) && slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                slot.set(carried);
                setCarried(held);
            }
            slot.setChanged();
        } else if (clickType == ClickType.QUICK_MOVE && slotId >= 0 && slots.get(slotId).mayPickup(player)) {
            Slot slot = slots.get(slotId);
            for (ItemStack moved = quickMoveStack(player, slotId);
                 !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved);
                 moved = quickMoveStack(player, slotId)) {
            }
        }
    }

    public void removed(Player player) {
        // Minecraft drops the stack outright when the player is dead or disconnected; here the
        // inventory is always tried first.
        if (player instanceof ServerPlayer && !carried.isEmpty()) {
            if (!player.getInventory().add(carried)) {
                player.drop(carried, false);
            }
            setCarried(ItemStack.EMPTY);
        }
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        // Minecraft sends every slot and the cursor here; broadcastChanges sends only what differs
        // from the empty copies, so slots still empty are not sent.
        broadcastChanges();
    }

    public void broadcastChanges() {
        if (synchronizer == null) {
            return;
        }
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(remoteSlots.get(i), now)) {
                remoteSlots.set(i, now.copy());
                synchronizer.sendSlotChange(this, i, now.copy());
            }
        }
        if (!ItemStack.matches(remoteCarried, carried)) {
            remoteCarried = carried.copy();
            synchronizer.sendCarriedChange(this, carried.copy());
        }
    }
}
