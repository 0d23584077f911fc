package net.valreren.simpleindexer.network;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Identity of an item for indexing purposes: item type plus its full component patch.
 */
public record ItemKey(Item item, DataComponentPatch components) {

    /**
     * Two stacks share a key only when both item and component patch match. Stack count is
     * ignored.
     */
    public static ItemKey of(ItemStack stack) {
        return new ItemKey(stack.getItem(), stack.getComponentsPatch());
    }
}
