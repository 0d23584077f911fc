// Stand-in for Minecraft's Player, with NeoForge's openMenu overloads.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level) {
        super(level);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The off hand always gives EMPTY here; Minecraft returns the offhand slot's stack.
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    public double blockInteractionRange() {
        // Fixed at 4.5, Minecraft's default; there it comes from an attribute.
        return 4.5;
    }

    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        double dx = Math.max(Math.max(pos.getX() - getX(), getX() - (pos.getX() + 1)), 0);
        double dy = Math.max(Math.max(pos.getY() - getEyeY(), getEyeY() - (pos.getY() + 1)), 0);
        double dz = Math.max(Math.max(pos.getZ() - getZ(), getZ() - (pos.getZ() + 1)), 0);
        double reach = blockInteractionRange() + buffer;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        // includeThrowerName is ignored and the entity gets no thrower or velocity, unlike
        // Minecraft.
        ItemEntity dropped = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(dropped);
        return dropped;
    }

    /** Only the server opens menus. */
    public OptionalInt openMenu(MenuProvider menuProvider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return OptionalInt.empty();
    }

    public OptionalInt openMenu(MenuProvider menuProvider, BlockPos pos) {
        return openMenu(menuProvider, buffer -> buffer.writeBlockPos(pos));
    }

    public void closeContainer() {
        this.containerMenu = this.inventoryMenu;
    }
}
