// Stand-in for NeoForge's InvWrapper: a Container seen as an IItemHandler.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * NeoForge's InvWrapper is also an IItemHandlerModifiable with setStackInSlot; this one is not.
 */
public class InvWrapper implements IItemHandler {
    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }

    @Override
    public int getSlots() {
        return inv.getContainerSize();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.getItem(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack held = inv.getItem(slot);
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        if (!held.isEmpty() && !ItemStack.isSameItemSameComponents(stack, held) || !inv.canPlaceItem(slot, stack)) {
            return stack;
        }
        int moved = Math.min(stack.getCount(), Math.min(stack.getMaxStackSize(), getSlotLimit(slot)) - held.getCount());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            inv.setItem(slot, stack.copyWithCount(held.getCount() + moved));
            inv.setChanged();
        }
        return stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack held = inv.getItem(slot);
        int taken = Math.min(amount, Math.min(held.getCount(), held.getMaxStackSize()));
        if (held.isEmpty() || taken <= 0) {
            return ItemStack.EMPTY;
        }
        if (!simulate) {
            inv.setItem(slot, taken == held.getCount() ? ItemStack.EMPTY : held.copyWithCount(held.getCount() - taken));
            inv.setChanged();
        }
        return held.copyWithCount(taken);
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.getMaxStackSize();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return inv.canPlaceItem(slot, stack);
    }
}
