/*
 * Lays out one scripted session in a single level: a terminal joined by two cables to a chest of
 * five stacks, then a filter with a chest on each of its input, match and pass faces. Each block's
 * screen is opened and clicked through the same client calls a player's input would make. The
 * level is ticked between steps so the server's answers reach the client menu. After each step it
 * prints the grid, cursor, template or chest contents and saves the screen as a PNG under
 * target/screens. The steps depend on their order: the mod loads first, blocks come before the
 * player, and the filter is placed before its faces are read.
 */
package net.valreren.simpleindexer.example;

import java.io.File;
import java.io.IOException;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.valreren.simpleindexer.SimpleIndexer;
import net.valreren.simpleindexer.block.FilterBlock;
import net.valreren.simpleindexer.menu.FilterMenu;
import net.valreren.simpleindexer.menu.TerminalMenu;
import net.valreren.simpleindexer.registry.ModBlocks;

/**
 * The host's part, played by the stand-in: loads the mod, lays out a terminal, cables and chests,
 * uses the terminal's and the filter's screens as a player would, and prints what they hold.
 */
public final class Example {

    public static void main(String[] args) throws IOException {
        // The mod is loaded before any ModBlocks holder is read, since every block placed below
        // comes from its registries.
        ModLoader.load(SimpleIndexer.class, Dist.CLIENT);
        ServerLevel level = new ServerLevel();
        BlockPos terminal = new BlockPos(0, 1, 0);
        BlockPos chest = new BlockPos(3, 1, 0);
        // Terminal at x 0, cables at x 1 and 2 and the chest at x 3 form one straight line, so the
        // chest reaches the terminal through both cables.
        level.setBlockAndUpdate(terminal, ModBlocks.TERMINAL_PANEL.get().defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(1, 1, 0), ModBlocks.STORAGE_CABLE.get().defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(2, 1, 0), ModBlocks.STORAGE_CABLE.get().defaultBlockState());
        level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        // Five stacks go into chest slots 0 to 4; the two diamond stacks stay in separate slots.
        fill(level, chest, new ItemStack(Items.DIAMOND, 64), new ItemStack(Items.DIAMOND, 36),
                new ItemStack(Items.IRON_INGOT, 20), new ItemStack(Items.REDSTONE, 7), new ItemStack(Items.EMERALD, 3));

        // A player with a client, a step south of the terminal and looking north, right-clicks it.
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        player.moveTo(0.5, 1, 1.5, 180, 0);
        LocalPlayer client = Connection.connect(player);
        Minecraft minecraft = Minecraft.getInstance();
        // The hit is on the terminal's south face, the side the player stands on.
        level.getBlockState(terminal).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(terminal), Direction.SOUTH, terminal, false));
        TerminalMenu menu = (TerminalMenu) client.containerMenu;
        // The window is centred, so its left edge is (GUI_WIDTH - IMAGE_WIDTH) / 2; adding GRID_X
        // reaches the grid and 9 is half of an 18 pixel cell, giving the centre of the first cell.
        int cellX = (Minecraft.GUI_WIDTH - TerminalMenu.IMAGE_WIDTH) / 2 + TerminalMenu.GRID_X + 9;
        int cellY = (Minecraft.GUI_HEIGHT - TerminalMenu.IMAGE_HEIGHT) / 2 + TerminalMenu.GRID_Y + 9;
        // Each print shows the effect of the previous pass's click: with an empty cursor a left
        // click pulls a stack, and with a held stack it stores it all, so the three clicks pull,
        // store and pull again.
        for (String step : new String[] {"Opened", "Clicked the first entry", "Clicked it again"}) {
            // Twenty ticks give the server time to act on the sent payload and send the new index
            // and cursor to the client menu.
            tick(level, 20);
            System.out.println(step + ": grid " + menu.getEntries().stream()
                    .map(entry -> entry.amount() + " " + entry.prototype().getHoverName().getString()).toList()
                    + ", cursor " + menu.getCarried());
            // The mouse is placed over the first cell so the saved image shows the pointer there.
            save(minecraft, cellX, cellY, "terminal.png");
            minecraft.screen.mouseClicked(cellX, cellY, 0);
        }
        minecraft.screen.onClose();

        // The player places a filter on a stone in front of it, then chests on its three sides.
        BlockPos filter = new BlockPos(6, 1, 4);
        level.setBlockAndUpdate(filter.below(), Blocks.STONE.defaultBlockState());
        player.moveTo(6.5, 1, 6.5, 180, 0);
        // Hotbar slot 0 holds the filter item for useOn, and slot 9, the first slot above the
        // hotbar, holds the diamonds clicked in the filter screen.
        player.getInventory().setItem(0, new ItemStack(ModBlocks.FILTER_ITEM.get()));
        player.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 5));
        // The hit is on the stone's top face, so the new block goes at the filter position above
        // it.
        player.getItemInHand(InteractionHand.MAIN_HAND).useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(6.5, 1, 4.5), Direction.UP, filter.below(), false)));
        BlockState placed = level.getBlockState(filter);
        BlockPos[] chests = {filter.relative(FilterBlock.inputFace(placed)),
                filter.relative(FilterBlock.matchFace(placed)), filter.relative(FilterBlock.passFace(placed))};
        for (BlockPos pos : chests) {
            level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState());
        }
        // Only the input chest is filled; the last printout shows where the filter's ticks moved
        // these stacks.
        fill(level, chests[0], new ItemStack(Items.DIAMOND, 6), new ItemStack(Items.COBBLESTONE, 9), new ItemStack(Items.DIRT, 4));

        // In its screen: pick up the diamonds, click them onto the template slot, put them back.
        level.getBlockState(filter).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(filter), Direction.SOUTH, filter, false));
        // Like the grid offsets above: the window's centred corner plus 8, to which the FilterMenu
        // slot offsets are added.
        int left = (Minecraft.GUI_WIDTH - FilterMenu.IMAGE_WIDTH) / 2 + 8;
        int top = (Minecraft.GUI_HEIGHT - FilterMenu.IMAGE_HEIGHT) / 2 + 8;
        // The diamonds are picked up, clicked onto the template slot, which keeps the cursor
        // stack, and then put back, so all five diamonds stay with the player.
        minecraft.screen.mouseClicked(left + FilterMenu.INVENTORY_X, top + FilterMenu.INVENTORY_Y, 0);
        minecraft.screen.mouseClicked(left + FilterMenu.FILTER_SLOT_X, top + FilterMenu.FILTER_SLOT_Y, 0);
        minecraft.screen.mouseClicked(left + FilterMenu.INVENTORY_X, top + FilterMenu.INVENTORY_Y, 0);
        System.out.println("Filter faces " + placed.getValue(FilterBlock.FACING) + ", template "
                + ((FilterMenu) client.containerMenu).getFilterStack() + ", diamonds kept " + player.getInventory().countItem(Items.DIAMOND));
        save(minecraft, 0, 0, "filter.png");
        minecraft.screen.onClose();
        // Sixty ticks let the filter's server ticks move stacks out of the input chest.
        tick(level, 60);
        for (int i = 0; i < chests.length; i++) {
            Container chestAt = (Container) level.getBlockEntity(chests[i]);
            // A single chest has 27 slots; empty ones are dropped from the printout.
            System.out.println(new String[] {"Input", "Match", "Pass"}[i] + " chest: " + IntStream.range(0, 27)
                    .mapToObj(chestAt::getItem).filter(stack -> !stack.isEmpty()).toList());
        }
    }

    /**
     * Slot i gets stacks[i]; the block at pos must already be a container block entity, so the
     * chest is placed first.
     */
    private static void fill(ServerLevel level, BlockPos pos, ItemStack... stacks) {
        for (int slot = 0; slot < stacks.length; slot++) {
            ((Container) level.getBlockEntity(pos)).setItem(slot, stacks[slot]);
        }
    }

    private static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick(() -> true);
        }
    }

    /**
     * mkdirs creates target/screens on the first save; later saves of the same name overwrite the
     * file.
     */
    private static void save(Minecraft minecraft, int mouseX, int mouseY, String name) throws IOException {
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        ImageIO.write(minecraft.renderScreen(mouseX, mouseY), "png", file);
        System.out.println("Saved " + file);
    }

    /**
     * Only static members are used, so no instance is made.
     */
    private Example() {
    }
}
