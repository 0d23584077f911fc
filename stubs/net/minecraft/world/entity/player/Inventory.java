// Stand-in for Minecraft's Inventory: the 36 main and hotbar slots of a player.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        // Minecraft gives EMPTY when selected is outside the hotbar; here any index in the list is
        // returned.
        return items.get(selected);
    }

    /**
     * Merges into stacks of the same item, then fills empty slots, shrinking the given stack as it
     * goes. True only when all of it went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        int before;
        do {
            before = stack.getCount();
            stack.setCount(addResource(stack));
        } while (!stack.isEmpty() && stack.getCount() < before);
        return stack.getCount() < before;
    }

    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        for (int i = 0; slot < 0 && i < items.size(); i++) {
            slot = items.get(i).isEmpty() ? i : -1;
        }
        if (slot < 0) {
            return stack.getCount();
        }
        ItemStack held = items.get(slot);
        int moved = Math.min(stack.getCount(), getMaxStackSize(stack) - held.getCount());
        if (held.isEmpty()) {
            items.set(slot, stack.copyWithCount(moved));
        } else {
            held.grow(moved);
        }
        return stack.getCount() - moved;
    }

    private int getSlotWithRemainingSpace(ItemStack stack) {
        // Tries the selected slot, then every main slot; Minecraft also tries the offhand before
        // the main slots.
        for (int i = -1; i < items.size(); i++) {
            ItemStack held = items.get(i < 0 ? selected : i);
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack) && held.getCount() < getMaxStackSize(held)) {
                return i < 0 ? selected : i;
            }
        }
        return -1;
    }

    public int countItem(Item item) {
        return items.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    public Component getDisplayName() {
        return Component.translatable("container.inventory");
    }

    @Override
    public int getContainerSize() {
        // Only the 36 main slots; Minecraft's Inventory also counts armor and offhand in its size.
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = amount > 0 ? items.get(slot).split(amount) : ItemStack.EMPTY;
        if (items.get(slot).isEmpty()) {
            items.set(slot, ItemStack.EMPTY);
        }
        return taken;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public boolean stillValid(Player player) {
        return !player.isRemoved();
    }
}
