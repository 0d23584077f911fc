package net.valreren.simpleindexer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.valreren.simpleindexer.blockentity.TerminalPanelBlockEntity;
import net.valreren.simpleindexer.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * The terminal panel: a network node that opens the terminal on right-click and keeps its block
 * entity's index fresh on the server tick.
 */
public class TerminalPanelBlock extends Block implements EntityBlock, INetworkNode {

    public TerminalPanelBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TerminalPanelBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server scans; the client is sent the index.
        if (level.isClientSide || type != ModBlockEntities.TERMINAL_PANEL.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) ->
                TerminalPanelBlockEntity.serverTick(tickLevel, pos, tickState, (TerminalPanelBlockEntity) blockEntity);
    }

    /** The client's menu is built from the written position alone (see ModMenus). */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof TerminalPanelBlockEntity terminal) {
            serverPlayer.openMenu(terminal, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
