// Stand-in for Minecraft's CompoundContainer: two containers seen as one, the first's slots first.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * canPlaceItem and getMaxStackSize keep Container's defaults here; Minecraft's CompoundContainer
 * asks the halves, and the first one for the stack limit.
 */
public class CompoundContainer implements Container {
    private final Container container1;
    private final Container container2;

    public CompoundContainer(Container container1, Container container2) {
        this.container1 = container1;
        this.container2 = container2;
    }

    @Override
    public int getContainerSize() {
        return container1.getContainerSize() + container2.getContainerSize();
    }

    private boolean inFirst(int slot) {
        return slot < container1.getContainerSize();
    }

    @Override
    public ItemStack getItem(int slot) {
        return inFirst(slot) ? container1.getItem(slot) : container2.getItem(slot - container1.getContainerSize());
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return inFirst(slot) ? container1.removeItem(slot, amount) : container2.removeItem(slot - container1.getContainerSize(), amount);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (inFirst(slot)) {
            container1.setItem(slot, stack);
        } else {
            container2.setItem(slot - container1.getContainerSize(), stack);
        }
    }

    @Override
    public void setChanged() {
        container1.setChanged();
        container2.setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return container1.stillValid(player) && container2.stillValid(player);
    }
}
