// Stand-in for Minecraft's ServerPlayer: opens and syncs menus, and reaches its client if it has a connection.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    /** Null for a mock player: nothing it is sent goes anywhere. */
    @Nullable public Connection connection;
    private int containerCounter;
    private final ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            if (connection != null) {
                connection.setSlotOnClient(menu.containerId, slot, stack);
            }
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            if (connection != null) {
                connection.setCarriedOnClient(menu.containerId, stack);
            }
        }
    };

    public ServerPlayer(ServerLevel level) {
        super(level);
        initMenu(inventoryMenu);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void tick() {
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) {
            closeContainer();
        }
    }

    public void initMenu(AbstractContainerMenu menu) {
        // Sets only the synchronizer; Minecraft also adds the player's slot listener here.
        menu.setSynchronizer(containerSynchronizer);
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider menuProvider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (menuProvider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = menuProvider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(level().registryAccess());
        extraDataWriter.accept(extraData);
        if (connection != null) {
            connection.openScreen(menu.getType(), containerCounter, menuProvider.getDisplayName(), extraData);
        }
        initMenu(menu);
        containerMenu = menu;
        // NeoForge posts PlayerContainerEvent.Open once the menu is set; nothing is posted here.
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        if (connection != null) {
            connection.closeOnClient();
        }
        doCloseContainer();
    }

    public void doCloseContainer() {
        // Skips the inventory menu's transferState and NeoForge's PlayerContainerEvent.Close, both
        // of which run here in Minecraft.
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
