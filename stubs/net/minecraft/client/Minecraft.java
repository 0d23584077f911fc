// Stand-in for Minecraft's Minecraft: this process's one client.
package net.minecraft.client;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    /** The stand-in's window, in GUI pixels. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public MultiPlayerGameMode gameMode;
    @Nullable public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(@Nullable Screen guiScreen) {
        if (screen != null) {
            screen.removed();
        }
        screen = guiScreen;
        // A null screen leaves no screen open in this stub, unlike the game, which opens the title
        // screen instead when no level is loaded.
        if (guiScreen != null) {
            guiScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Stand-in only: one frame of the open screen, drawn into an image of the window. */
    public BufferedImage renderScreen(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(GUI_WIDTH * GuiGraphics.SCALE, GUI_HEIGHT * GuiGraphics.SCALE, BufferedImage.TYPE_INT_ARGB);
        if (screen != null) {
            screen.render(new GuiGraphics(this, image), mouseX, mouseY, 0.0F);
        }
        return image;
    }
}
