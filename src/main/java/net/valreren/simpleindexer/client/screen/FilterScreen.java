/*
 * Draws the Filter's container screen on the client: a bevelled panel with slot insets painted
 * through GuiPainter, then text labels for the match, pass and input faces. The face names are
 * read from the block state that the client world holds at the menu's position, so they follow
 * that state frame by frame. If the world is missing or that position no longer holds a
 * FilterBlock, each face shows the unknown-direction text. Panel size and slot positions come from
 * FilterMenu constants, so the drawn insets line up with the menu's slots.
 */
package net.valreren.simpleindexer.client.screen;

import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.simpleindexer.block.FilterBlock;
import net.valreren.simpleindexer.menu.FilterMenu;

import org.jetbrains.annotations.Nullable;

/**
 * The Filter's screen: one template slot, the player's inventory, and a live
 * readout of where each face sends stacks.
 */
public class FilterScreen extends AbstractContainerScreen<FilterMenu> {

    private static final int MATCH_COLOR = 0x2E7D32;
    private static final int PASS_COLOR = 0x9A5A0F;
    private static final int LABEL_COLOR = 0x404040;
    private static final int HINT_COLOR = 0x707070;

    public FilterScreen(FilterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The image size is taken from FilterMenu so that leftPos and topPos are centred on the
        // same rectangle the menu lays its slots out in.
        this.imageWidth = FilterMenu.IMAGE_WIDTH;
        this.imageHeight = FilterMenu.IMAGE_HEIGHT;
        this.inventoryLabelY = 93;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after super.render so that the tooltip sits on top of the slots and the labels.
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        GuiPainter.panel(graphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
        // The inset starts one pixel up and left because GuiPainter.slot draws an 18x18 frame
        // around the 16x16 item area.
        GuiPainter.slot(graphics, leftPos + FilterMenu.FILTER_SLOT_X - 1, topPos + FilterMenu.FILTER_SLOT_Y - 1);
        // Slot insets for the player's inventory and hotbar.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Column x is leftPos + 7 + col * 18, so column 0 starts at 7 and column 8 starts
                // at 151.
                GuiPainter.slot(graphics,
                        leftPos + 7 + col * 18, topPos + FilterMenu.INVENTORY_Y - 1 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            GuiPainter.slot(graphics, leftPos + 7 + col * 18, topPos + FilterMenu.HOTBAR_Y - 1);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel's top-left corner, since the container screen
        // translates before calling renderLabels.
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, LABEL_COLOR, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                LABEL_COLOR, false);

        centered(graphics, Component.translatable("gui.simpleindexer.filter.hint"), 20, HINT_COLOR);

        // Face names come from the block state the client currently sees.
        BlockState state = stateOfFilter();

        // Each row passes a different FilterBlock getter, so a single faceName method serves all
        // three faces.
        graphics.drawString(this.font, Component.translatable("gui.simpleindexer.filter.match", faceName(state, FilterBlock::matchFace)), 8, 56, MATCH_COLOR, false);
        graphics.drawString(this.font, Component.translatable("gui.simpleindexer.filter.pass", faceName(state, FilterBlock::passFace)), 8, 68, PASS_COLOR, false);
        graphics.drawString(this.font, Component.translatable("gui.simpleindexer.filter.input", faceName(state, FilterBlock::inputFace)), 8, 80, HINT_COLOR, false);
    }

    /**
     * The Filter's block state as the client knows it, or null once the block is
     * gone.
     */
    @Nullable
    private BlockState stateOfFilter() {
        if (this.minecraft == null || this.minecraft.level == null) {
            return null;
        }
        BlockState state = this.minecraft.level.getBlockState(this.menu.getPos());
        // The FilterBlock face getters are only ever applied to a state of that block, so any
        // other block at this position yields null.
        return state.getBlock() instanceof FilterBlock ? state : null;
    }

    private static Component faceName(@Nullable BlockState state, Function<BlockState, Direction> face) {
        if (state == null) {
            return Component.translatable("gui.simpleindexer.dir.unknown");
        }
        // The key is built from the direction's name, e.g. north gives
        // gui.simpleindexer.dir.north.
        return Component.translatable("gui.simpleindexer.dir." + face.apply(state).getName());
    }

    private void centered(GuiGraphics graphics, Component text, int y, int color) {
        // The x value is panel-relative, so for example a text 60 wide on a 176-wide panel starts
        // at (176 - 60) / 2 = 58.
        graphics.drawString(this.font, text, (this.imageWidth - this.font.width(text)) / 2, y, color, false);
    }
}
