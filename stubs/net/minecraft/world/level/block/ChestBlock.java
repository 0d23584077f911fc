// Stand-in for Minecraft's ChestBlock: 27 slots; two matching halves make one double chest.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

public class ChestBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<ChestType> TYPE = BlockStateProperties.CHEST_TYPE;

    public ChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The game's chest also has WATERLOGGED.
        builder.add(FACING, TYPE);
    }

    /** Where the other half is: clockwise of the facing for a LEFT half, counter-clockwise for a RIGHT one. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }

    @Nullable
    public static Container getContainer(ChestBlock chest, BlockState state, Level level, BlockPos pos, boolean override) {
        // Ignores override: the game returns null for a chest blocked by a solid block above or a
        // sitting cat unless override is true.
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity self)) {
            return null;
        }
        ChestType type = state.getValue(TYPE);
        if (type == ChestType.SINGLE) {
            return self;
        }
        BlockPos partnerPos = pos.relative(getConnectedDirection(state));
        BlockState partner = level.getBlockState(partnerPos);
        if (!partner.is(chest) || partner.getValue(TYPE) == ChestType.SINGLE || partner.getValue(TYPE) == type
                || partner.getValue(FACING) != state.getValue(FACING)
                || !(level.getBlockEntity(partnerPos) instanceof ChestBlockEntity other)) {
            return self;
        }
        return type == ChestType.RIGHT ? new CompoundContainer(self, other) : new CompoundContainer(other, self);
    }
}
