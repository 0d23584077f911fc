// Stand-in for Minecraft's MultiPlayerGameMode: slot clicks, predicted on the client and sent to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {

    public MultiPlayerGameMode(Minecraft minecraft) {
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (containerId != menu.containerId) {
            return;
        }
        // The server applies the click at once here, where the game sends a packet that the server
        // handles later.
        menu.clicked(slotId, mouseButton, clickType, player);
        ((LocalPlayer) player).connection.clickOnServer(containerId, slotId, mouseButton, clickType);
    }
}
