// Stand-in for Minecraft's Level: blocks, block entities and entities, changed as the game changes them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final int MIN_BUILD_HEIGHT = -64;
    public static final int MAX_BUILD_HEIGHT = 320;

    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < MIN_BUILD_HEIGHT || pos.getY() >= MAX_BUILD_HEIGHT;
    }

    /** The stand-in's world is loaded everywhere within the build height. */
    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /**
     * As the game does it: store the state, drop the old block entity if the block changed, call
     * onPlace, make the block entity of an EntityBlock, then let the six neighbours update their
     * shape against the new state.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (isOutsideBuildHeight(pos) || old.equals(state)) {
            return false;
        }
        if (state.isAir()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        // Never calls the old state's onRemove, which the game calls on the server before dropping
        // the block entity.
        if (!old.is(state.getBlock()) && blockEntities.containsKey(pos)) {
            blockEntities.remove(pos).setRemoved();
        }
        if (!isClientSide) {
            state.onPlace(this, pos, old, false);
        }
        BlockState placed = getBlockState(pos);
        if (placed.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity == null && (blockEntity = entityBlock.newBlockEntity(pos, placed)) != null) {
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            } else if (blockEntity != null) {
                blockEntity.setBlockState(placed);
            }
        }
        // UPDATE_NEIGHBORS triggers no neighborChanged calls here, and the shape updates have no
        // recursion limit, unlike the game.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.relative(direction);
                BlockState neighbor = getBlockState(neighborPos);
                BlockState updated = neighbor.updateShape(direction.getOpposite(), placed, this, neighborPos, pos);
                setBlock(neighborPos, updated, flags & ~Block.UPDATE_NEIGHBORS);
            }
        }
        return true;
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    /** Stand-in only: the entities in this level, live. */
    public List<Entity> entities() {
        return entities;
    }

    public RegistryAccess registryAccess() {
        // Fixed empty registries; the game's level gives its loaded registries.
        return RegistryAccess.EMPTY;
    }

    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (!blockEntity.isRemoved()) {
                tickBlockEntity(blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        BlockEntityTicker<T> ticker = ((EntityBlock) state.getBlock())
                .getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }
}
