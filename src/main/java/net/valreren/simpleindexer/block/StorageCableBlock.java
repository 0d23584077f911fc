/*
 * Keeps six boolean side properties in step with what surrounds the cable. connected() works out
 * all six sides, both for normal placement and from onPlace when a block is set directly, while
 * updateShape recomputes just the side whose neighbour changed. connects decides each side: a
 * neighbour block that is an INetworkNode always joins. Any other neighbour joins only when the
 * accessor is a full Level and the neighbour offers an item handler capability on the face that
 * touches this cable.
 */
package net.valreren.simpleindexer.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.neoforged.neoforge.capabilities.Capabilities;

/**
 * A cable: a network node whose six sides show what it joins, other nodes and blocks with an
 * item handler on the touching face.
 */
public class StorageCableBlock extends Block implements INetworkNode {

    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final BooleanProperty DOWN = BooleanProperty.create("down");

    /**
     * Maps every Direction to its property, so loops and updateShape pick a side by direction and
     * SIDES.get never returns null for any of the six.
     */
    private static final Map<Direction, BooleanProperty> SIDES = Map.of(
            Direction.NORTH, NORTH, Direction.EAST, EAST, Direction.SOUTH, SOUTH,
            Direction.WEST, WEST, Direction.UP, UP, Direction.DOWN, DOWN);

    public StorageCableBlock(Properties properties) {
        super(properties);
        // any() gives an arbitrary state, so every side is set to false explicitly to start
        // unconnected.
        BlockState state = this.stateDefinition.any();
        for (BooleanProperty side : SIDES.values()) {
            state = state.setValue(side, false);
        }
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return connected(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    /**
     * Placement that bypasses getStateForPlacement, such as a plain level.setBlock, still gets its
     * sides worked out here.
     */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        BlockState connected = connected(state, level, pos);
        // Only a changed state is written back; the onPlace that setBlock triggers then finds the
        // state already connected and stops there.
        if (!connected.equals(state)) {
            level.setBlock(pos, connected, Block.UPDATE_ALL);
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the side facing the changed neighbour is recomputed; the other five keep their
        // values.
        return state.setValue(SIDES.get(direction), connects(level, pos, direction));
    }

    private static BlockState connected(BlockState state, LevelAccessor level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            state = state.setValue(SIDES.get(direction), connects(level, pos, direction));
        }
        return state;
    }

    /** Joins any network node, and any block offering an item handler on the face that touches this cable. */
    private static boolean connects(LevelAccessor level, BlockPos pos, Direction direction) {
        BlockPos neighbour = pos.relative(direction);
        if (level.getBlockState(neighbour).getBlock() instanceof INetworkNode) {
            return true;
        }
        // updateShape passes a LevelAccessor that need not be a Level; then capability lookup is
        // impossible and only network nodes connect.
        return level instanceof Level world
                && world.getCapability(Capabilities.ItemHandler.BLOCK, neighbour, direction.getOpposite()) != null;
    }
}
