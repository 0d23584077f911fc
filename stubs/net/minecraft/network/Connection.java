// Stand-in for Minecraft's Connection: links a server player to this process's one client; packets arrive at once.
package net.minecraft.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class Connection {
    private final ServerPlayer serverPlayer;
    private final LocalPlayer clientPlayer;

    private Connection(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.clientPlayer = new LocalPlayer(new ClientLevel(serverPlayer.serverLevel()), this);
    }

    public static LocalPlayer connect(ServerPlayer player) {
        Connection connection = new Connection(player);
        player.connection = connection;
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.player = connection.clientPlayer;
        minecraft.level = (ClientLevel) connection.clientPlayer.level();
        minecraft.gameMode = new MultiPlayerGameMode(minecraft);
        return connection.clientPlayer;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public LocalPlayer clientPlayer() {
        return clientPlayer;
    }

    public void openScreen(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        MenuScreens.create(type, Minecraft.getInstance(), containerId, title, extraData);
    }

    public void setSlotOnClient(int containerId, int slot, ItemStack stack) {
        AbstractContainerMenu menu = containerId == 0 ? clientPlayer.inventoryMenu : clientPlayer.containerMenu;
        if (menu.containerId == containerId) {
            menu.getSlot(slot).set(stack);
        }
    }

    public void setCarriedOnClient(int containerId, ItemStack stack) {
        if (clientPlayer.containerMenu.containerId == containerId) {
            clientPlayer.containerMenu.setCarried(stack);
        }
    }

    public void closeOnClient() {
        clientPlayer.clientSideCloseContainer();
    }

    public void clickOnServer(int containerId, int slotId, int button, ClickType clickType) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        // The game's server also skips clicks from spectators and checks the menu's state id and
        // slot index, where this stub checks only the container id and stillValid.
        if (menu.containerId == containerId && menu.stillValid(serverPlayer)) {
            menu.clicked(slotId, button, clickType, serverPlayer);
            menu.broadcastChanges();
        }
    }

    public void closeOnServer(int containerId) {
        if (serverPlayer.containerMenu.containerId == containerId) {
            serverPlayer.doCloseContainer();
        }
    }
}
