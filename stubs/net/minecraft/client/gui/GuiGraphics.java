// Stand-in for Minecraft's GuiGraphics: paints fills, text and items into a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class GuiGraphics {
    /** Image pixels per GUI pixel. */
    public static final int SCALE = 2;

    private final Minecraft minecraft;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, BufferedImage target) {
        this.minecraft = minecraft;
        this.graphics = target.createGraphics();
        this.graphics.scale(SCALE, SCALE);
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public PoseStack pose() {
        return pose;
    }

    /** Fills the rectangle with an ARGB colour; a colour with no alpha draws nothing, as in the game. */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        int[] from = pose.apply(Math.min(minX, maxX), Math.min(minY, maxY));
        graphics.setColor(new Color(color, true));
        graphics.fillRect(from[0], from[1], Math.abs(maxX - minX), Math.abs(maxY - minY));
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /** Text colours without alpha are drawn opaque, as the game's font does. */
    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (dropShadow) {
            text(font, text, x + 1, y + 1, (argb & 0xFCFCFC) >> 2 | argb & 0xFF000000);
        }
        text(font, text, x, y, argb);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    private void text(Font font, String text, int x, int y, int argb) {
        int[] at = pose.apply(x, y);
        graphics.setFont(font.awtFont());
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, at[0], at[1] + 7);
    }

    /**
     * The stub paints a square tinted from the item's registry key, with the first letter of its
     * name, where the game renders the item's model.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        int hue = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())).hashCode() & 0xFFFF;
        fill(x + 1, y + 1, x + 15, y + 15, Color.HSBtoRGB(hue / 65536.0F, 0.55F, 0.85F));
        drawString(minecraft.font, stack.getHoverName().getString().substring(0, 1), x + 5, y + 3, 0x202020, false);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        renderItemDecorations(font, stack, x, y, null);
    }

    /**
     * The stub draws only the count text, without the durability bar or cooldown overlay that the
     * game also draws.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, @Nullable String text) {
        if (!stack.isEmpty() && (stack.getCount() != 1 || text != null)) {
            String count = text == null ? String.valueOf(stack.getCount()) : text;
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
        }
    }

    /**
     * The stub shows only the hover name in a plain box, where the game lists every tooltip line
     * in a bordered box.
     */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        String name = stack.getHoverName().getString();
        fill(mouseX + 9, mouseY - 15, mouseX + 15 + font.width(name), mouseY - 1, 0xF0100010);
        drawString(font, name, mouseX + 12, mouseY - 12, 0xFFFFFF, true);
    }
}
