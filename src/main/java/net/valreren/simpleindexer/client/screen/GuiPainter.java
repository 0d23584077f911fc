package net.valreren.simpleindexer.client.screen;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Vanilla-GUI drawing primitives: the bevelled panel, recessed slot
 * insets, sunken scroll tracks and draggable knobs. All work in GUI-space pixels
 * through {@link GuiGraphics#fill}, so they are scale-independent and cost no
 * texture assets.
 *
 * <p>The 3D look is plain flat fills: a raised bevel is a highlight edge on the
 * top and left plus a shadow edge on the right and bottom, and a sunken bevel is
 * the same colours swapped. Keeping every colour here means the whole theme can
 * be retuned in one place.
 */
public final class GuiPainter {

    /** Outer frame: pure black. */
    private static final int BORDER = 0xFF000000;
    /** Panel body: the body grey. */
    private static final int BODY = 0xFFC6C6C6;
    /** Raised-edge highlight. */
    private static final int HIGHLIGHT = 0xFFFFFFFF;
    /** Raised-edge shadow. */
    private static final int SHADOW = 0xFF555555;

    // Recessed slot inset: dark top-left, lit bottom-right, mid-grey floor.
    private static final int SLOT_TOP_LEFT = 0xFF373737;
    private static final int SLOT_BOTTOM_RIGHT = 0xFFFFFFFF;
    private static final int SLOT_INNER = 0xFF8B8B8B;

    /** Text-field border. */
    private static final int FIELD_BORDER = 0xFF373737;
    /** Text-field fill: the vanilla text-field black. */
    private static final int FIELD_INNER = 0xFF000000;

    /** Recessed scroll trough fill, also used for an inactive knob. */
    private static final int TRACK = 0xFF6E6E6E;
    /** Scroll knob when usable. */
    private static final int KNOB = 0xFFC6C6C6;
    /** Scroll knob shadow edge. */
    private static final int KNOB_SHADOW = 0xFF555555;
    private static final int KNOB_HIGHLIGHT = 0xFFFFFFFF;

    /** A raised panel filling the given rectangle. */
    public static void panel(GuiGraphics graphics, int x, int y, int width, int height) {
        // Later fills overdraw earlier ones, so this order sets the look: frame, then body, then
        // bevels.
        graphics.fill(x, y, x + width, y + height, BORDER);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, BODY);
        // Inset highlight along the top and left inside edges
        graphics.fill(x + 1, y + 1, x + width - 1, y + 3, HIGHLIGHT);
        graphics.fill(x + 1, y + 1, x + 3, y + height - 1, HIGHLIGHT);
        // Inset shadow along the bottom and right inside edges
        graphics.fill(x + 1, y + height - 3, x + width - 1, y + height - 1, SHADOW);
        graphics.fill(x + width - 3, y + 1, x + width - 1, y + height - 1, SHADOW);
    }

    /**
     * A recessed 18x18 item slot whose top-left corner is at {@code x, y}.
     */
    public static void slot(GuiGraphics graphics, int x, int y) {
        // Fill ends are exclusive, so this covers exactly 18 × 18.
        graphics.fill(x, y, x + 18, y + 18, SLOT_TOP_LEFT);
        // The lit fill, offset by one pixel, leaves a dark line only on the top and left.
        graphics.fill(x + 1, y + 1, x + 18, y + 18, SLOT_BOTTOM_RIGHT);
        // A 16 × 16 floor leaves a 1 px lit line on the bottom and right.
        graphics.fill(x + 1, y + 1, x + 17, y + 17, SLOT_INNER);
    }

    /** A text field: dark border, black fill. */
    public static void textField(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, FIELD_BORDER);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, FIELD_INNER);
    }

    /** A recessed vertical scroll trough. */
    public static void scrollTrack(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, FIELD_BORDER);
        // The same three-layer inset as a slot, so the trough reads as sunk.
        graphics.fill(x + 1, y + 1, x + width, y + height, HIGHLIGHT);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, TRACK);
    }

    /**
     * A draggable scroll knob with a 3D edge. An inactive knob is drawn flat in
     * the track colour.
     */
    public static void scrollKnob(GuiGraphics graphics, int x, int y, int width, int height, boolean active) {
        // An inactive knob is flat in the track colour, with no edges drawn.
        graphics.fill(x, y, x + width, y + height, active ? KNOB : TRACK);
        if (!active) {
            return;
        }
        // The edges are 1 px. The shadow is drawn after the highlight, so it owns the two shared
        // corners.
        graphics.fill(x, y, x + width, y + 1, KNOB_HIGHLIGHT);
        graphics.fill(x, y, x + 1, y + height, KNOB_HIGHLIGHT);
        graphics.fill(x, y + height - 1, x + width, y + height, KNOB_SHADOW);
        graphics.fill(x + width - 1, y, x + width, y + height, KNOB_SHADOW);
    }

    /**
     * Static helpers only, never instantiated.
     */
    private GuiPainter() {
    }
}
