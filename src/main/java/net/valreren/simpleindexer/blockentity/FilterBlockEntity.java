package net.valreren.simpleindexer.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.valreren.simpleindexer.block.FilterBlock;
import net.valreren.simpleindexer.menu.FilterMenu;
import net.valreren.simpleindexer.network.StorageNetwork;
import net.valreren.simpleindexer.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * Extracts one stack per {@linkplain #TRANSFER_INTERVAL ticks} from the container held against its input face and routes
 * it through the network: to the match face if it matches the template, otherwise to the pass face. Whatever the
 * output rejects goes back into the input container, and is dropped as an item entity only if that is full.
 */
public class FilterBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Eight ticks between extractions. The counter is set to 8 and counts 7 down to 1 before the
     * tick that reaches 0 transfers.
     */
    private static final int TRANSFER_INTERVAL = 8;
    /**
     * This is the most asked of a slot in one extraction. The input container may hand over fewer.
     */
    private static final int TRANSFER_LIMIT = 64;

    private ItemStack filter = ItemStack.EMPTY;
    private int cooldown;

    public FilterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FILTER.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FilterBlockEntity filter) {
        // The cooldown starts at 0, so the first tick after placement or load transfers at once.
        if (--filter.cooldown > 0) {
            return;
        }
        filter.cooldown = TRANSFER_INTERVAL;
        filter.transferOnce(level, pos, state);
    }

    public ItemStack getFilter() {
        return filter;
    }

    public void setFilter(ItemStack stack) {
        // Only a one-item copy is kept, so the caller's stack stays its own. Count plays no part
        // in matching.
        this.filter = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
        setChanged();
    }

    public boolean matches(ItemStack stack) {
        // An empty template matches nothing, so every stack takes the pass face.
        return !filter.isEmpty() && ItemStack.isSameItemSameComponents(stack, filter);
    }

    /**
     * Pull one extraction's worth from the input container and route it.
     * Simulates both sides before moving anything so a full output never strands items partway through.
     */
    private void transferOnce(Level level, BlockPos pos, BlockState state) {
        IItemHandler source = handlerAt(level, pos, FilterBlock.inputFace(state));
        if (source == null) {
            return;
        }
        for (int i = 0, slots = source.getSlots(); i < slots; i++) {
            // This only simulates. Nothing leaves the container until the network has shown how
            // much it would accept.
            ItemStack candidate = source.extractItem(i, TRANSFER_LIMIT, true);
            if (candidate.isEmpty()){
                continue;
            }
            Direction face = matches(candidate) ? FilterBlock.matchFace(state) : FilterBlock.passFace(state);
            StorageNetwork network = StorageNetwork.routeFromFace(level, pos, face, candidate);
            // If nothing is reachable on that face, try the next slot rather than ending the
            // cycle.
            if (network.isEmpty()) {
                continue;
            }
            // For example, 64 offered with a remainder of 40 gives 24 accepted. A copy is passed,
            // so the candidate's count is read independently of the insert.
            int accepted = candidate.getCount() - network.insert(candidate.copy(), true).getCount();
            if (accepted <= 0) {
                continue;
            }
            // The real extraction is capped at what the network would take, and may still yield
            // less.
            ItemStack moved = source.extractItem(i, accepted, false);
            if (moved.isEmpty()) {
                // Nothing came out of this slot; try the next one.
                continue;
            }
            // The real insert can still leave a remainder if the network changed since the
            // simulation. That remainder goes back to the input first, and is dropped at the block
            // centre only after that.
            ItemStack remainder = network.insert(moved, false);
            if (!remainder.isEmpty()) {
                remainder = ItemHandlerHelper.insertItemStacked(source, remainder, false);
                if (!remainder.isEmpty()) {
                    Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, remainder);
                }
            }
            // One stack per cooldown cycle, not one slot.
            return;
        }
    }

    /**
     * The item handler on the neighbouring container, queried from the side that
     * faces this block. Null when that position is not loaded or has no handler.
     */
    @Nullable
    private static IItemHandler handlerAt(Level level, BlockPos pos, Direction face) {
        BlockPos neighbour = pos.relative(face);
        if (!level.isLoaded(neighbour)) {
            return null;
        }
        // The capability is asked for on the neighbour's side that touches this block.
        return level.getCapability(Capabilities.ItemHandler.BLOCK, neighbour, face.getOpposite());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An empty template writes no key. Loading treats a missing key as empty.
        if (!filter.isEmpty()) {
            tag.put("Filter", filter.saveOptional(registries));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        filter = tag.contains("Filter")
                ? ItemStack.parseOptional(registries, tag.getCompound("Filter"))
                : ItemStack.EMPTY;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.simpleindexer.filter");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new FilterMenu(containerId, inventory, this);
    }
}
