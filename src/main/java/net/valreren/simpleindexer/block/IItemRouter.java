package net.valreren.simpleindexer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A network node that can choose which side of it a stack heads out of.
 */
public interface IItemRouter extends INetworkNode {

    /**
     * Pick one output face, or null for the default order.
     */
    @Nullable
    Direction routeOut(Level level, BlockPos pos, BlockState state, ItemStack stack);
}
