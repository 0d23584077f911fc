package net.valreren.simpleindexer.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.valreren.simpleindexer.blockentity.FilterBlockEntity;
import net.valreren.simpleindexer.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * The filter: sends stacks equal to its template out of its front (match face) and the rest out of
 * its side (pass face), whether it pulled them from behind or the terminal stores them through it.
 */
public class FilterBlock extends HorizontalDirectionalBlock implements EntityBlock, IItemRouter {

    public static final MapCodec<FilterBlock> CODEC = simpleCodec(FilterBlock::new);

    public FilterBlock(Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<FilterBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Faces the player who places it, as the game's own horizontal blocks do. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /** Matching stacks leave through the front. */
    public static Direction matchFace(BlockState state) {
        return state.getValue(FACING);
    }

    /** Other stacks leave through the side clockwise of the front. */
    public static Direction passFace(BlockState state) {
        return state.getValue(FACING).getClockWise();
    }

    /** Stacks are pulled from the container behind. */
    public static Direction inputFace(BlockState state) {
        return state.getValue(FACING).getOpposite();
    }

    @Override
    public @Nullable Direction routeOut(Level level, BlockPos pos, BlockState state, ItemStack stack) {
        // Without its block entity the filter has no template and does not narrow the walk.
        if (!(level.getBlockEntity(pos) instanceof FilterBlockEntity filter)) {
            return null;
        }
        return filter.matches(stack) ? matchFace(state) : passFace(state);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FilterBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide || type != ModBlockEntities.FILTER.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) ->
                FilterBlockEntity.serverTick(tickLevel, pos, tickState, (FilterBlockEntity) blockEntity);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof FilterBlockEntity filter) {
            serverPlayer.openMenu(filter, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
