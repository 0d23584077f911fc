// Stand-in for Minecraft's ServerLevel: the server's world, ticked block entities first, then players.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private long gameTime;

    public ServerLevel() {
        super(false);
    }

    /**
     * Ignores hasTimeLeft; Minecraft ticks entities before block entities, not after.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        tickBlockEntities();
        for (ServerPlayer player : players()) {
            player.tick();
        }
    }

    public long getGameTime() {
        return gameTime;
    }

    public List<ServerPlayer> players() {
        return entities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }
}
