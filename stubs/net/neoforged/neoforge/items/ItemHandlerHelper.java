// Stand-in for NeoForge's ItemHandlerHelper: stacked insertion.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {

    /** Tops up slots holding the same item first, then fills empty slots; returns the remainder. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) {
            return stack;
        }
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int slot = 0; slot < inventory.getSlots() && !stack.isEmpty(); slot++) {
                ItemStack held = inventory.getStackInSlot(slot);
                if (pass == 0 ? stack.isStackable() && ItemStack.isSameItemSameComponents(held, stack) : held.isEmpty()) {
                    stack = inventory.insertItem(slot, stack, simulate);
                }
            }
        }
        return stack;
    }

    private ItemHandlerHelper() {
    }
}
