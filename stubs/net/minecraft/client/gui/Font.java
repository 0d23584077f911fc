// Stand-in for Minecraft's Font: measured with an 8-pixel AWT sans-serif font.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.FormattedText;

public class Font {
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);

    public final int lineHeight = 9;
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(AWT_FONT);

    public int width(String text) {
        return metrics.stringWidth(text);
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    /** Stand-in only: the AWT font the glyphs are drawn with. */
    public java.awt.Font awtFont() {
        return AWT_FONT;
    }
}
