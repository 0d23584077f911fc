package net.valreren.simpleindexer.client.screen;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.simpleindexer.menu.TerminalAction;
import net.valreren.simpleindexer.menu.TerminalMenu;
import net.valreren.simpleindexer.net.TerminalActionPayload;
import net.valreren.simpleindexer.network.IndexedEntry;

/**
 * The terminal's screen: the network index as a scrollable 9x5 grid with a search field above
 * it, and the player's inventory below. Grid clicks are sent to the server as terminal actions;
 * the grid is not made of slots.
 */
public class TerminalScreen extends AbstractContainerScreen<TerminalMenu> {

    private static final int SEARCH_X = 90;
    private static final int SEARCH_Y = 4;
    private static final int SEARCH_WIDTH = 80;
    private static final int SEARCH_HEIGHT = 12;
    private static final int CELL = 18;
    private static final int GRID_HEIGHT = TerminalMenu.GRID_ROWS * CELL;
    private static final int KNOB_HEIGHT = 15;
    private static final int KEY_ESCAPE = 256;

    private EditBox search;
    /** The grid row shown at the top. Clamped on use, since the index can shrink under it. */
    private int scrollRow;
    private boolean draggingKnob;

    public TerminalScreen(TerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = TerminalMenu.IMAGE_WIDTH;
        this.imageHeight = TerminalMenu.IMAGE_HEIGHT;
        // The inventory label sits just above the inventory insets.
        this.inventoryLabelX = TerminalMenu.INVENTORY_X;
        this.inventoryLabelY = TerminalMenu.INVENTORY_Y - 11;
    }

    @Override
    protected void init() {
        super.init();
        Component hint = Component.translatable("gui.simpleindexer.terminal.search");
        // Borderless: GuiPainter draws the field, the box only its text.
        this.search = new EditBox(this.font, leftPos + SEARCH_X + 3, topPos + SEARCH_Y + 2,
                SEARCH_WIDTH - 6, this.font.lineHeight, hint);
        this.search.setBordered(false);
        this.search.setMaxLength(50);
        this.search.setTextColor(0xFFFFFF);
        this.search.setHint(hint);
        // A new search starts at the top of its results.
        this.search.setResponder(text -> this.scrollRow = 0);
        addRenderableWidget(this.search);
    }

    /** The index as shown: every entry whose item name contains the search text, ignoring case. */
    private List<IndexedEntry> shownEntries() {
        String query = search.getValue().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            return menu.getEntries();
        }
        return menu.getEntries().stream()
                .filter(entry -> entry.prototype().getHoverName().getString().toLowerCase(Locale.ROOT).contains(query))
                .toList();
    }

    /** Rows past the five visible ones; 0 when everything fits. */
    private static int maxScroll(int shown) {
        int rows = (shown + TerminalMenu.GRID_COLS - 1) / TerminalMenu.GRID_COLS;
        return Math.max(0, rows - TerminalMenu.GRID_ROWS);
    }

    private int firstRow(int shown) {
        return Math.min(scrollRow, maxScroll(shown));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        GuiPainter.panel(graphics, leftPos, topPos, imageWidth, imageHeight);
        GuiPainter.textField(graphics, leftPos + SEARCH_X, topPos + SEARCH_Y, SEARCH_WIDTH, SEARCH_HEIGHT);

        List<IndexedEntry> shown = shownEntries();
        int first = firstRow(shown.size()) * TerminalMenu.GRID_COLS;
        for (int cell = 0; cell < TerminalMenu.VISIBLE_CELLS; cell++) {
            int x = leftPos + TerminalMenu.GRID_X + cell % TerminalMenu.GRID_COLS * CELL;
            int y = topPos + TerminalMenu.GRID_Y + cell / TerminalMenu.GRID_COLS * CELL;
            GuiPainter.slot(graphics, x, y);
            if (first + cell < shown.size()) {
                IndexedEntry entry = shown.get(first + cell);
                // Items sit one pixel inside their inset, as in a slot.
                graphics.renderItem(entry.prototype(), x + 1, y + 1);
                graphics.renderItemDecorations(this.font, entry.prototype(), x + 1, y + 1, compact(entry.amount()));
            }
        }

        GuiPainter.scrollTrack(graphics, leftPos + TerminalMenu.SCROLL_X, topPos + TerminalMenu.GRID_Y,
                TerminalMenu.SCROLL_WIDTH, GRID_HEIGHT);
        // The knob fills the track's inside width and is flat when there is nothing to scroll.
        GuiPainter.scrollKnob(graphics, leftPos + TerminalMenu.SCROLL_X + 1, topPos + knobY(shown.size()),
                TerminalMenu.SCROLL_WIDTH - 2, KNOB_HEIGHT, maxScroll(shown.size()) > 0);

        // Insets for the three inventory rows, then the hotbar, one pixel up and left of the menu's slots.
        for (int slot = 0; slot < 36; slot++) {
            GuiPainter.slot(graphics, leftPos + TerminalMenu.INVENTORY_X + slot % 9 * CELL,
                    topPos + (slot < 27 ? TerminalMenu.INVENTORY_Y + slot / 9 * CELL : TerminalMenu.HOTBAR_Y));
        }
    }

    /** The knob's top inside the track, in window coordinates; it runs the track's inside height. */
    private int knobY(int shown) {
        int maxScroll = maxScroll(shown);
        int travel = GRID_HEIGHT - 2 - KNOB_HEIGHT;
        return TerminalMenu.GRID_Y + 1 + (maxScroll == 0 ? 0 : travel * firstRow(shown) / maxScroll);
    }

    /** Totals up to 999 in full, then 1.2k, 45k, 3.4M and so on, so they fit under a cell. */
    private static String compact(long amount) {
        if (amount < 1000) {
            return Long.toString(amount);
        }
        int unit = (int) (Math.log10(amount) / 3);
        double value = Math.floor(amount / Math.pow(1000, unit) * 10) / 10;
        return (value < 10 ? String.valueOf(value) : String.valueOf((long) value)) + "kMGTPE".charAt(unit - 1);
    }

    /** The visible cell under the mouse (0 to 44), or -1. */
    private int cellAt(double mouseX, double mouseY) {
        double x = mouseX - leftPos - TerminalMenu.GRID_X;
        double y = mouseY - topPos - TerminalMenu.GRID_Y;
        if (x < 0 || y < 0 || x >= TerminalMenu.GRID_COLS * CELL || y >= GRID_HEIGHT) {
            return -1;
        }
        return (int) y / CELL * TerminalMenu.GRID_COLS + (int) x / CELL;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        double trackX = mouseX - leftPos - TerminalMenu.SCROLL_X;
        double trackY = mouseY - topPos - TerminalMenu.GRID_Y;
        if (trackX >= 0 && trackY >= 0 && trackX < TerminalMenu.SCROLL_WIDTH && trackY < GRID_HEIGHT) {
            draggingKnob = true;
            scrollTo(mouseY);
            return true;
        }
        int cell = cellAt(mouseX, mouseY);
        if (cell >= 0) {
            List<IndexedEntry> shown = shownEntries();
            clickEntry(shown, firstRow(shown.size()) * TerminalMenu.GRID_COLS + cell, button);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * A held stack is stored wherever the grid is clicked: left stores all, right one. With an
     * empty cursor an entry is pulled: left a stack, right half, shift-click into the inventory.
     */
    private void clickEntry(List<IndexedEntry> shown, int index, int button) {
        if (button != 0 && button != 1) {
            return;
        }
        int action;
        ItemStack target;
        if (!menu.getCarried().isEmpty()) {
            action = button == 0 ? TerminalAction.PUSH_ALL : TerminalAction.PUSH_ONE;
            target = ItemStack.EMPTY;
        } else if (index < shown.size()) {
            action = hasShiftDown() ? TerminalAction.PULL_TO_INVENTORY
                    : button == 0 ? TerminalAction.PULL_STACK : TerminalAction.PULL_HALF;
            target = shown.get(index).prototype();
        } else {
            return;
        }
        PacketDistributor.sendToServer(new TerminalActionPayload(menu.containerId, action, target));
    }

    /** Centres the knob on the mouse, as far as the track allows. */
    private void scrollTo(double mouseY) {
        int maxScroll = maxScroll(shownEntries().size());
        double travel = GRID_HEIGHT - 2 - KNOB_HEIGHT;
        double along = (mouseY - topPos - TerminalMenu.GRID_Y - 1 - KNOB_HEIGHT / 2.0) / travel;
        scrollRow = (int) Math.round(Math.max(0, Math.min(1, along)) * maxScroll);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingKnob) {
            scrollTo(mouseY);
        }
        return draggingKnob;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        draggingKnob = false;
        return false;
    }

    /** One row per wheel notch. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int shown = shownEntries().size();
        scrollRow = Math.max(0, Math.min(maxScroll(shown), firstRow(shown) - (int) Math.signum(scrollY)));
        return true;
    }

    /** While the search field has focus, keys type into it rather than, say, closing the screen on E. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (search.isFocused() && keyCode != KEY_ESCAPE) {
            search.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
