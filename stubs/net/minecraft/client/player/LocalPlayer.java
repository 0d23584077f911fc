// Stand-in for Minecraft's LocalPlayer: the client's player; closing its menu tells the server.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.Connection;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final Connection connection;

    public LocalPlayer(ClientLevel level, Connection connection) {
        super(level);
        this.connection = connection;
    }

    @Override
    public void closeContainer() {
        // The server closes its menu at once here, where the game sends a close packet instead.
        connection.closeOnServer(containerMenu.containerId);
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
