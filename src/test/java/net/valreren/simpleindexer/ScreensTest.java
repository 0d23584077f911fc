/*
 * Before each test, builds a terminal joined by one cable to a chest of 64 diamonds and 7
 * redstone, with a player standing one block south and a connected client. Tests drive the open
 * screen through mouseClicked, keyPressed, charTyped and render at window coordinates. The level
 * is ticked after each action so the server handles the sent payload and the client menu catches
 * up. They check the client's index and its resend rule, the pull and store clicks, the search,
 * dropped bad payloads, filter placement and faces, the template slot, and the template's save
 * data.
 */
package net.valreren.simpleindexer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.simpleindexer.block.FilterBlock;
import net.valreren.simpleindexer.blockentity.FilterBlockEntity;
import net.valreren.simpleindexer.client.screen.FilterScreen;
import net.valreren.simpleindexer.client.screen.TerminalScreen;
import net.valreren.simpleindexer.menu.TerminalAction;
import net.valreren.simpleindexer.menu.TerminalMenu;
import net.valreren.simpleindexer.net.TerminalActionPayload;
import net.valreren.simpleindexer.network.IndexedEntry;
import net.valreren.simpleindexer.registry.ModBlocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The terminal and the filter used from their screens, by a player whose client shares this process. */
class ScreensTest {
    /**
     * Terminal at x 0, cable at x 1 and chest at x 2 sit in one row; the filter at z 3 stays clear
     * of it.
     */
    private static final BlockPos TERMINAL = new BlockPos(0, 1, 0);
    private static final BlockPos CHEST = new BlockPos(2, 1, 0);
    private static final BlockPos FILTER = new BlockPos(0, 1, 3);

    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh level.
     */
    private final ServerLevel level = new ServerLevel();
    private final Minecraft minecraft = Minecraft.getInstance();
    private ServerPlayer player;
    private LocalPlayer client;

    @BeforeEach
    void playerBesideATerminalAndAChest() {
        ModLoader.load(SimpleIndexer.class, Dist.CLIENT);
        level.setBlockAndUpdate(TERMINAL, ModBlocks.TERMINAL_PANEL.get().defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(1, 1, 0), ModBlocks.STORAGE_CABLE.get().defaultBlockState());
        level.setBlockAndUpdate(CHEST, Blocks.CHEST.defaultBlockState());
        chest().setItem(0, new ItemStack(Items.DIAMOND, 64));
        chest().setItem(1, new ItemStack(Items.REDSTONE, 7));
        player = new ServerPlayer(level);
        level.addFreshEntity(player);
        player.moveTo(0.5, 1, 1.5, 180, 0);
        // The returned client player's containerMenu is where the tests read what the client sees.
        client = Connection.connect(player);
    }

    private Container chest() {
        return (Container) level.getBlockEntity(CHEST);
    }

    private void rightClick(BlockPos pos) {
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
        // One tick after the use lets the opened menu and its first index reach the client before
        // assertions.
        level.tick(() -> true);
    }

    /** Clicks at a point of the open screen's window, given relative to its top left corner. */
    private void click(int width, int height, int x, int y, int button) {
        // The window is centred, so (GUI_WIDTH - width) / 2 is its left edge and x, y are offsets
        // inside it.
        minecraft.screen.mouseClicked((Minecraft.GUI_WIDTH - width) / 2 + x, (Minecraft.GUI_HEIGHT - height) / 2 + y, button);
        level.tick(() -> true);
    }

    private void clickGrid(int button) {
        // Half of an 18 pixel cell past the grid's corner: the centre of the first visible cell.
        click(TerminalMenu.IMAGE_WIDTH, TerminalMenu.IMAGE_HEIGHT, TerminalMenu.GRID_X + 9, TerminalMenu.GRID_Y + 9, button);
    }

    @Test
    void rightClickShowsTheIndexOnTheClientAndResendsOnlyChanges() {
        rightClick(TERMINAL);
        assertInstanceOf(TerminalScreen.class, minecraft.screen);
        TerminalMenu menu = (TerminalMenu) client.containerMenu;
        assertEquals(player.containerMenu.containerId, menu.containerId);
        List<IndexedEntry> index = menu.getEntries();
        // Amounts follow the chest's slot order, diamonds in slot 0 and redstone in slot 1.
        assertEquals(List.of(64L, 7L), index.stream().map(IndexedEntry::amount).toList());
        for (int i = 0; i < 30; i++) {
            level.tick(() -> true);
        }
        // assertSame checks identity: the client's list is only replaced when a new index arrives.
        assertSame(index, menu.getEntries(), "an unchanged network sends nothing new");
    }

    @Test
    void gridClicksPullOntoTheCursorAndStoreItBack() {
        rightClick(TERMINAL);
        // With an empty cursor a left click pulls a full stack, so all 64 diamonds leave chest
        // slot 0.
        clickGrid(0);
        assertTrue(client.containerMenu.getCarried().is(Items.DIAMOND));
        assertEquals(64, client.containerMenu.getCarried().getCount());
        assertTrue(chest().getItem(0).isEmpty());

        // Holding 64, a right click stores one (63 left) and a left click stores the other 63,
        // filling slot 0 back to 64.
        clickGrid(1);
        assertEquals(63, client.containerMenu.getCarried().getCount(), "right click stores one");
        clickGrid(0);
        assertTrue(client.containerMenu.getCarried().isEmpty());
        assertEquals(64, chest().getItem(0).getCount());
    }

    @Test
    void theSearchNarrowsTheGridAndKeepsTypedKeys() {
        rightClick(TERMINAL);
        // The point (100, 8) lies inside the search field, which spans x 90 to 170 and y 4 to 16,
        // so this click focuses it.
        click(TerminalMenu.IMAGE_WIDTH, TerminalMenu.IMAGE_HEIGHT, 100, 8, 0);
        for (char typed : "RE".toCharArray()) {
            // E is the inventory key: typed into the search it must not close the screen.
            minecraft.screen.keyPressed(typed, 0, 0);
            minecraft.screen.charTyped(typed, 0);
        }
        clickGrid(0);
        assertTrue(client.containerMenu.getCarried().is(Items.REDSTONE), "the only match is in the first cell");
    }

    @Test
    void unknownActionsAndStaleContainerIdsAreDropped() {
        rightClick(TERMINAL);
        int id = client.containerMenu.containerId;
        ItemStack diamond = new ItemStack(Items.DIAMOND);
        // The first payload carries an action past PUSH_ONE, the second a container id that is not
        // open; neither may move items.
        PacketDistributor.sendToServer(new TerminalActionPayload(id, TerminalAction.PUSH_ONE + 1, diamond));
        PacketDistributor.sendToServer(new TerminalActionPayload(id + 1, TerminalAction.PULL_STACK, diamond));
        assertTrue(player.containerMenu.getCarried().isEmpty());
        assertEquals(64, chest().getItem(0).getCount());
    }

    @Test
    void aPlacedFilterFacesThePlayerAndItsScreenReadsOutItsFaces() {
        player.getInventory().setItem(0, new ItemStack(ModBlocks.FILTER_ITEM.get()));
        level.setBlockAndUpdate(FILTER.below(), Blocks.STONE.defaultBlockState());
        // The player at z 1.5 looks north, so the filter is turned to face south: match south,
        // pass west (clockwise of south), input north.
        player.getItemInHand(InteractionHand.MAIN_HAND).useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(FILTER), Direction.UP, FILTER.below(), false)));
        assertEquals(Direction.SOUTH, level.getBlockState(FILTER).getValue(FilterBlock.FACING));

        rightClick(FILTER);
        List<String> drawn = new ArrayList<>();
        // Renders onto a 1x1 image while drawString records each label, so the text can be checked
        // without reading pixels.
        minecraft.screen.render(new GuiGraphics(minecraft, new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)) {
            @Override
            public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
                drawn.add(text.getString());
                return 0;
            }
        }, 0, 0, 0);
        assertInstanceOf(FilterScreen.class, minecraft.screen);
        assertTrue(drawn.containsAll(List.of("Match: South", "Pass: West", "Input: North")), drawn::toString);
    }

    @Test
    void theGhostSlotSetsTheServersTemplateAndLeavesTheCursor() {
        level.setBlockAndUpdate(FILTER, ModBlocks.FILTER.get().defaultBlockState());
        player.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 5));
        rightClick(FILTER);
        FilterBlockEntity filter = (FilterBlockEntity) level.getBlockEntity(FILTER);
        // In the 176x186 window, (16, 112) picks up the five diamonds from slot 9 and (88, 40) is
        // the template slot, which copies the stack but leaves all five on the cursor.
        click(176, 186, 16, 112, 0);
        click(176, 186, 88, 40, 0);
        assertTrue(filter.getFilter().is(Items.DIAMOND));
        assertEquals(5, client.containerMenu.getCarried().getCount());
        // A right click on the template slot clears it.
        click(176, 186, 88, 40, 1);
        assertTrue(filter.getFilter().isEmpty(), "right click clears");
    }

    @Test
    void theTemplateSurvivesSaveAndLoad() {
        level.setBlockAndUpdate(FILTER, ModBlocks.FILTER.get().defaultBlockState());
        FilterBlockEntity filter = (FilterBlockEntity) level.getBlockEntity(FILTER);
        filter.setFilter(new ItemStack(Items.EMERALD, 3));
        FilterBlockEntity loaded = new FilterBlockEntity(FILTER, level.getBlockState(FILTER));
        loaded.loadWithComponents(filter.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        // ItemStack.matches compares counts too, so the loaded template is a single emerald even
        // though three were set.
        assertTrue(ItemStack.matches(new ItemStack(Items.EMERALD), loaded.getFilter()));

        filter.setFilter(ItemStack.EMPTY);
        CompoundTag empty = filter.saveWithoutMetadata(level.registryAccess());
        // An empty template writes no Filter key, and loading such a tag leaves the template
        // empty.
        assertFalse(empty.contains("Filter"));
        loaded.loadWithComponents(empty, level.registryAccess());
        assertTrue(loaded.getFilter().isEmpty());
    }
}
