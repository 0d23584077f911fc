package net.valreren.simpleindexer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.valreren.simpleindexer.block.StorageCableBlock;
import net.valreren.simpleindexer.blockentity.FilterBlockEntity;
import net.valreren.simpleindexer.blockentity.TerminalPanelBlockEntity;
import net.valreren.simpleindexer.menu.FilterMenu;
import net.valreren.simpleindexer.menu.TerminalAction;
import net.valreren.simpleindexer.menu.TerminalMenu;
import net.valreren.simpleindexer.network.IndexedEntry;
import net.valreren.simpleindexer.network.StorageNetwork;
import net.valreren.simpleindexer.registry.ModBlocks;

/**
 * End-to-end tests that place real blocks in the Minecraft world. These exercise the full
 * discovery → index → transfer loop: a terminal panel, a cable run, and a chest on a flat test
 * platform.
 *
 * <p>Positions are relative to the template's origin.</p>
 */
@GameTestHolder("simpleindexer")
@PrefixGameTestTemplate(false)
public class SimpleIndexerGameTests {

    private static final String PLATFORM = "test_platform";

    /**
     * The simple run lies along +x (east): terminal at x=1, cables at x=2 and x=3, chest at x=4,
     * each block touching the next.
     */
    private static final BlockPos TERMINAL = new BlockPos(1, 1, 1);
    private static final BlockPos CABLE_A = new BlockPos(2, 1, 1);
    private static final BlockPos CABLE_B = new BlockPos(3, 1, 1);
    private static final BlockPos CHEST = new BlockPos(4, 1, 1);

    /** The headline feature: a chest two cables away shows up in the terminal's index. */
    @GameTest(template = PLATFORM)
    public static void indexes_chest_through_cables(GameTestHelper helper) {
        buildSimpleNetwork(helper);
        setChestItem(helper, CHEST, 0, new ItemStack(Items.DIAMOND, 5));
        setChestItem(helper, CHEST, 1, new ItemStack(Items.IRON_INGOT, 3));

        List<IndexedEntry> index = scanFrom(helper, TERMINAL).buildIndex();

        helper.assertValueEqual(amountOf(index, Items.DIAMOND), 5L, "indexed diamonds");
        helper.assertValueEqual(amountOf(index, Items.IRON_INGOT), 3L, "indexed iron ingots");
        helper.assertValueEqual((long) index.size(), 2L, "distinct indexed item types");
        helper.succeed();
    }

    /** A chest touching no cable must not count — the network follows cables, not adjacency. */
    @GameTest(template = PLATFORM)
    public static void ignores_containers_the_cables_do_not_reach(GameTestHelper helper) {
        buildSimpleNetwork(helper);
        setChestItem(helper, CHEST, 0, new ItemStack(Items.DIAMOND, 5));

        // An orphan chest out past the end of the cable run.
        BlockPos isolated = new BlockPos(8, 1, 8);
        helper.setBlock(isolated, Blocks.CHEST.defaultBlockState());
        setChestItem(helper, isolated, 0, new ItemStack(Items.GOLD_INGOT, 64));

        List<IndexedEntry> index = scanFrom(helper, TERMINAL).buildIndex();

        helper.assertValueEqual(amountOf(index, Items.DIAMOND), 5L, "indexed diamonds");
        helper.assertValueEqual(amountOf(index, Items.GOLD_INGOT), 0L, "indexed gold (should be unreachable)");
        helper.succeed();
    }

    /** Extract drains the chest, insert refills it, and a simulated extract changes nothing. */
    @GameTest(template = PLATFORM)
    public static void extracts_and_inserts_through_the_network(GameTestHelper helper) {
        buildSimpleNetwork(helper);
        setChestItem(helper, CHEST, 0, new ItemStack(Items.DIAMOND, 10));

        StorageNetwork network = scanFrom(helper, TERMINAL);

        ItemStack pulled = network.extract(new ItemStack(Items.DIAMOND), 4, false);
        helper.assertValueEqual(pulled.getCount(), 4, "extracted count");
        helper.assertTrue(pulled.is(Items.DIAMOND), "extracted the requested item");
        helper.assertValueEqual(network.count(new ItemStack(Items.DIAMOND)), 6L, "diamonds left after extract");

        ItemStack leftover = network.insert(new ItemStack(Items.IRON_INGOT, 20), false);
        helper.assertTrue(leftover.isEmpty(), "chest had room for the inserted stack");
        helper.assertValueEqual(network.count(new ItemStack(Items.IRON_INGOT)), 20L, "iron ingots after insert");

        // Simulation reports what would be there but moves nothing.
        ItemStack simulated = network.extract(new ItemStack(Items.DIAMOND), 64, true);
        helper.assertValueEqual(simulated.getCount(), 6, "simulated extract reports what is there");
        helper.assertValueEqual(network.count(new ItemStack(Items.DIAMOND)), 6L, "simulation left the chest alone");
        helper.succeed();
    }

    /**
     * A double chest's two halves share one item handler, so the network must index it and
     * count it as a single container.
     */
    @GameTest(template = PLATFORM)
    public static void counts_a_double_chest_once(GameTestHelper helper) {
        // For a north-facing chest, vanilla joins a LEFT half to the block clockwise of its
        // facing, which is east. So LEFT at x=3 pairs with RIGHT at x=4.
        BlockPos left = new BlockPos(3, 1, 1);
        BlockPos right = new BlockPos(4, 1, 1);

        // A double chest sits at two positions, so it needs its own cable arrangement rather than
        // the shared three-block run — the cables step out along z.
        helper.setBlock(TERMINAL, ModBlocks.TERMINAL_PANEL.get());
        // The left half takes the x=3 spot that CABLE_B uses elsewhere. The run therefore turns
        // south at x=2 and follows z=2 along the chest's south side.
        helper.setBlock(new BlockPos(2, 1, 1), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(new BlockPos(2, 1, 2), ModBlocks.STORAGE_CABLE.get());
        // This cable touches the left half's south face.
        helper.setBlock(new BlockPos(3, 1, 2), ModBlocks.STORAGE_CABLE.get());
        // ...and across to the far half so the cables run up against both halves.
        helper.setBlock(new BlockPos(4, 1, 2), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(left, doubleChest(ChestType.LEFT));
        helper.setBlock(right, doubleChest(ChestType.RIGHT));
        // Only slot 0 of the left half is filled, so any second count of the shared handler would
        // show up as 24 instead of 12.
        setChestItem(helper, left, 0, new ItemStack(Items.DIAMOND, 12));

        StorageNetwork network = scanFrom(helper, TERMINAL);

        // Twelve diamonds in one slot: counted once, not twice.
        List<IndexedEntry> index = network.buildIndex();
        helper.assertValueEqual(amountOf(index, Items.DIAMOND), 12L, "double chest counted once");

        // One handler for both halves means duplicate discovery was folded together, not just that
        // the item totals matched.
        helper.assertValueEqual(network.containerCount(), 1, "double chest contributes one handler");
        helper.succeed();
    }

    /** Cables butt up to each other and to containers, and hang from the terminal panel. */
    @GameTest(template = PLATFORM)
    public static void cables_connect_to_nodes_and_containers(GameTestHelper helper) {
        buildSimpleNetwork(helper);

        // Block state is read from the level, so the template-relative position has to be made
        // absolute first.
        BlockState cableA = helper.getLevel().getBlockState(helper.absolutePos(CABLE_A));
        // CABLE_A at x=2 has the terminal at x=1 to its west and CABLE_B at x=3 to its east.
        helper.assertTrue(cableA.getValue(StorageCableBlock.WEST), "cable connected to the terminal");
        helper.assertTrue(cableA.getValue(StorageCableBlock.EAST), "cable connected to the next cable");
        // Up and north are both empty on the flat platform, so these sides must stay unconnected.
        helper.assertFalse(cableA.getValue(StorageCableBlock.UP), "cable did not connect to open air");
        helper.assertFalse(cableA.getValue(StorageCableBlock.NORTH), "cable did not connect to open air");

        BlockState cableB = helper.getLevel().getBlockState(helper.absolutePos(CABLE_B));
        // CABLE_B at x=3 has the chest at x=4 to its east.
        helper.assertTrue(cableB.getValue(StorageCableBlock.EAST), "cable connected to the chest");
        helper.assertTrue(cableB.getValue(StorageCableBlock.WEST), "cable connected back down the line");
        helper.succeed();
    }

    /** The terminal searches a whole network; a filter is only a thoroughfare, not a barrier. */
    @GameTest(template = PLATFORM)
    public static void filter_conducts_the_network(GameTestHelper helper) {
        // A filter replaces the first cable in the run.
        helper.setBlock(TERMINAL, ModBlocks.TERMINAL_PANEL.get());
        // The filter sits between the terminal and the only cable to the chest. The emeralds are
        // reachable only if the scan passes through it.
        helper.setBlock(CABLE_A, ModBlocks.FILTER.get());
        helper.setBlock(CABLE_B, ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(CHEST, Blocks.CHEST.defaultBlockState());
        setChestItem(helper, CHEST, 0, new ItemStack(Items.EMERALD, 7));

        List<IndexedEntry> index = scanFrom(helper, TERMINAL).buildIndex();

        helper.assertValueEqual(amountOf(index, Items.EMERALD), 7L, "terminal sees through the filter");
        helper.succeed();
    }

    /** A configured filter sends matching items to its front and everything else to its side. */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void filter_routes_match_and_pass_separately(GameTestHelper helper) {
        // Plumb the filter: input chest south, matched out to the north, everything else to the east.
        BlockPos filterPos = new BlockPos(5, 1, 5);
        // Facing north puts the match (front) output north and the pass (side) output east. The
        // input chest sits to the south.
        helper.setBlock(filterPos, ModBlocks.FILTER.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));

        BlockPos input = filterPos.relative(Direction.SOUTH);
        BlockPos matchOut = filterPos.relative(Direction.NORTH);
        BlockPos passOut = filterPos.relative(Direction.EAST);
        helper.setBlock(input, Blocks.CHEST.defaultBlockState());
        helper.setBlock(matchOut, Blocks.CHEST.defaultBlockState());
        helper.setBlock(passOut, Blocks.CHEST.defaultBlockState());

        // A mixed load: six diamonds should run north, nine cobblestone east.
        setChestItem(helper, input, 0, new ItemStack(Items.DIAMOND, 6));
        // Two item types in separate slots let both outputs be checked for leaks in each
        // direction.
        setChestItem(helper, input, 1, new ItemStack(Items.COBBLESTONE, 9));

        ((FilterBlockEntity) helper.getBlockEntity(filterPos))
                .setFilter(new ItemStack(Items.DIAMOND));

        // Items move over ticks, so the checks run once after 120 ticks. The 300-tick timeout
        // leaves room for that wait.
        helper.startSequence()
                .thenExecuteAfter(120, () -> {
                    // All six diamonds and nine cobblestone must have arrived within the wait, not
                    // just some of them.
                    helper.assertValueEqual(countIn(helper, matchOut, Items.DIAMOND), 6,
                            "diamonds routed to the match output");
                    helper.assertValueEqual(countIn(helper, passOut, Items.COBBLESTONE), 9,
                            "cobblestone routed to the pass output");

                    helper.assertValueEqual(countIn(helper, matchOut, Items.COBBLESTONE), 0,
                            "no cobblestone on the match output");
                    helper.assertValueEqual(countIn(helper, passOut, Items.DIAMOND), 0,
                            "no diamonds on the pass output");
                    helper.assertValueEqual(countIn(helper, input, Items.DIAMOND), 0,
                            "input chest drained of diamonds");
                    helper.assertValueEqual(countIn(helper, input, Items.COBBLESTONE), 0,
                            "input chest drained of cobblestone");
                })
                .thenSucceed();
    }

    /** An unconfigured filter matches nothing, so its whole intake goes down the pass leg. */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void unconfigured_filter_sends_everything_to_pass(GameTestHelper helper) {
        BlockPos filterPos = new BlockPos(5, 1, 5);
        helper.setBlock(filterPos, ModBlocks.FILTER.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));

        BlockPos input = filterPos.relative(Direction.SOUTH);
        BlockPos matchOut = filterPos.relative(Direction.NORTH);
        BlockPos passOut = filterPos.relative(Direction.EAST);
        helper.setBlock(input, Blocks.CHEST.defaultBlockState());
        helper.setBlock(matchOut, Blocks.CHEST.defaultBlockState());
        helper.setBlock(passOut, Blocks.CHEST.defaultBlockState());

        setChestItem(helper, input, 0, new ItemStack(Items.DIAMOND, 6));

        // Only six items of one type move here, so a shorter 80-tick wait is used.
        helper.startSequence()
                .thenExecuteAfter(80, () -> {
                    helper.assertValueEqual(countIn(helper, passOut, Items.DIAMOND), 6,
                            "an empty filter matches nothing, so everything passes");
                    helper.assertValueEqual(countIn(helper, matchOut, Items.DIAMOND), 0,
                            "nothing reached the match output");
                })
                .thenSucceed();
    }

    // ---- Terminal menu: extraction and cursor/shift actions ----

    /** A left-click on an entry picks up a full stack onto the cursor. */
    @GameTest(template = PLATFORM)
    public static void menu_pulls_a_stack_onto_the_cursor(GameTestHelper helper) {
        // Menu tests open the terminal at TERMINAL, so they rely on the shared simple run.
        buildSimpleNetwork(helper);
        // Two chest stacks hold 100 diamonds; one pull takes at most a full stack.
        setChestItem(helper, CHEST, 0, new ItemStack(Items.DIAMOND, 64));
        // The 100 diamonds are split 64 + 36. A full-stack pull takes 64 and leaves 36, which
        // shows the pull stops at one stack.
        setChestItem(helper, CHEST, 1, new ItemStack(Items.DIAMOND, 36));

        withMenu(helper, (player, menu) -> {
            // Action 0: pull a full stack onto the cursor.
            menu.handleAction(player, TerminalAction.PULL_STACK, new ItemStack(Items.DIAMOND));

            helper.assertValueEqual(menu.getCarried().getCount(), 64, "a full stack landed on the cursor");
            helper.assertTrue(menu.getCarried().is(Items.DIAMOND), "the cursor holds the requested item");
            helper.assertValueEqual(countIn(helper, CHEST, Items.DIAMOND), 36, "diamonds left in storage");
        });
        helper.succeed();
    }

    /** Right-click takes half a stack, leaving the rest in storage. */
    @GameTest(template = PLATFORM)
    public static void menu_pulls_half_a_stack(GameTestHelper helper) {
        buildSimpleNetwork(helper);
        setChestItem(helper, CHEST, 0, new ItemStack(Items.DIAMOND, 64));

        withMenu(helper, (player, menu) -> {
            // Action 1 takes half a stack: 64 in storage gives 32 on the cursor and 32 left.
            menu.handleAction(player, TerminalAction.PULL_HALF, new ItemStack(Items.DIAMOND));

            helper.assertValueEqual(menu.getCarried().getCount(), 32, "half a stack on the cursor");
            helper.assertValueEqual(countIn(helper, CHEST, Items.DIAMOND), 32, "the other half stayed put");
        });
        helper.succeed();
    }

    /** Dropping the cursor stores all of it in one click. */
    @GameTest(template = PLATFORM)
    public static void menu_pushes_the_cursor_into_storage(GameTestHelper helper) {
        buildSimpleNetwork(helper);

        withMenu(helper, (player, menu) -> {
            menu.setCarried(new ItemStack(Items.GOLD_INGOT, 30));
            // Action 3 stores the whole cursor. The requested stack is EMPTY because the cursor is
            // the source.
            menu.handleAction(player, TerminalAction.PUSH_ALL, ItemStack.EMPTY);

            helper.assertTrue(menu.getCarried().isEmpty(), "the whole cursor stack was stored");
            helper.assertValueEqual(countIn(helper, CHEST, Items.GOLD_INGOT), 30, "gold reached the chest");
        });
        helper.succeed();
    }

    /** Storing a single item takes exactly one off the cursor. */
    @GameTest(template = PLATFORM)
    public static void menu_pushes_a_single_item(GameTestHelper helper) {
        buildSimpleNetwork(helper);

        withMenu(helper, (player, menu) -> {
            menu.setCarried(new ItemStack(Items.GOLD_INGOT, 30));
            // Action 4 stores one item from the cursor: 30 becomes 29 and the chest gains 1.
            menu.handleAction(player, TerminalAction.PUSH_ONE, ItemStack.EMPTY);

            helper.assertValueEqual(menu.getCarried().getCount(), 29, "one item left the cursor");
            helper.assertValueEqual(countIn(helper, CHEST, Items.GOLD_INGOT), 1, "exactly one was stored");
        });
        helper.succeed();
    }

    /** Shift-click pulls as much as fits, straight into the player's inventory — cursor untouched. */
    @GameTest(template = PLATFORM)
    public static void menu_pull_to_inventory_fills_the_player(GameTestHelper helper) {
        buildSimpleNetwork(helper);
        setChestItem(helper, CHEST, 0, new ItemStack(Items.DIAMOND, 20));

        withMenu(helper, (player, menu) -> {
            // Action 2 sends the pull to the player inventory. All 20 diamonds fit, so storage
            // ends at 0.
            menu.handleAction(player, TerminalAction.PULL_TO_INVENTORY, new ItemStack(Items.DIAMOND));

            helper.assertTrue(menu.getCarried().isEmpty(), "shift-click leaves the cursor alone");
            helper.assertValueEqual(player.getInventory().countItem(Items.DIAMOND), 20, "everything moved into the player inventory");
            helper.assertValueEqual(countIn(helper, CHEST, Items.DIAMOND), 0, "storage was drained");
        });
        helper.succeed();
    }

    /** Shift-clicking an inventory stack stores it through quickMoveStack. */
    @GameTest(template = PLATFORM)
    public static void menu_shift_click_stores_an_inventory_stack(GameTestHelper helper) {
        buildSimpleNetwork(helper);

        withMenu(helper, (player, menu) -> {
            // Menu slot 27 is the one showing inventory slot 0.
            player.getInventory().setItem(0, new ItemStack(Items.REDSTONE, 45));
            // quickMoveStack takes a menu slot index, not an inventory index.
            menu.quickMoveStack(player, 27);

            helper.assertValueEqual(player.getInventory().countItem(Items.REDSTONE), 0, "the slot was emptied");
            helper.assertValueEqual(countIn(helper, CHEST, Items.REDSTONE), 45, "redstone reached storage");
        });
        helper.succeed();
    }

    /** Pulling onto a held cursor must leave both the cursor and storage untouched. */
    @GameTest(template = PLATFORM)
    public static void menu_refuses_to_pull_onto_an_occupied_cursor(GameTestHelper helper) {
        buildSimpleNetwork(helper);
        setChestItem(helper, CHEST, 0, new ItemStack(Items.DIAMOND, 10));

        withMenu(helper, (player, menu) -> {
            // A different item on the cursor must block action 0 completely, with no partial pull
            // or swap.
            menu.setCarried(new ItemStack(Items.STICK, 3));
            menu.handleAction(player, TerminalAction.PULL_STACK, new ItemStack(Items.DIAMOND));

            helper.assertTrue(menu.getCarried().is(Items.STICK), "the held stack was not replaced");
            helper.assertValueEqual(menu.getCarried().getCount(), 3, "the held stack was not changed");
            helper.assertValueEqual(countIn(helper, CHEST, Items.DIAMOND), 10, "storage was left untouched");
        });
        helper.succeed();
    }

    /**
     * End to end through the GUI path: click a stack into the filter's ghost slot, and that
     * click must reach the block entity. Then send items through and check they actually split.
     */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void filter_set_through_the_gui_routes_to_the_match_output(GameTestHelper helper) {
        BlockPos filterPos = new BlockPos(5, 1, 5);
        helper.setBlock(filterPos, ModBlocks.FILTER.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));

        BlockPos input = filterPos.relative(Direction.SOUTH);
        BlockPos matchOut = filterPos.relative(Direction.NORTH);
        BlockPos passOut = filterPos.relative(Direction.EAST);
        helper.setBlock(input, Blocks.CHEST.defaultBlockState());
        helper.setBlock(matchOut, Blocks.CHEST.defaultBlockState());
        helper.setBlock(passOut, Blocks.CHEST.defaultBlockState());

        FilterBlockEntity blockEntity = (FilterBlockEntity) helper.getBlockEntity(filterPos);

        // The mock player is placed one block south of the filter's centre, beside the block
        // rather than inside it.
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockPos absolute = helper.absolutePos(filterPos);
        player.moveTo(absolute.getX() + 0.5, absolute.getY(), absolute.getZ() + 1.5);
        // The container id 1 is only needed to build the menu here.
        FilterMenu menu = new FilterMenu(1, player.getInventory(), blockEntity);
        // try/finally removes the menu and the player even when an assertion throws; the run
        // below needs neither.
        try {
            // Click a held stack onto the ghost slot.
            menu.setCarried(new ItemStack(Items.DIAMOND, 5));
            // Menu slot 0 is the ghost slot. Button 0 with PICKUP is a plain left-click.
            menu.clicked(FilterMenu.FILTER_SLOT, 0, ClickType.PICKUP, player);

            helper.assertTrue(blockEntity.getFilter().is(Items.DIAMOND),
                    "the GUI click reached the block entity");
            // A stack was held, and it must still be held: configuring the filter is not an insert.
            helper.assertValueEqual(menu.getCarried().getCount(), 5,
                    "configuring the filter did not consume the held stack");
            // The menu's ghost slot reflects what was set.
            helper.assertTrue(menu.getFilterStack().is(Items.DIAMOND), "the ghost slot shows the filter");
        } finally {
            menu.removed(player);
            player.discard();
        }

        // Now feed it a mixed load and let it run.
        setChestItem(helper, input, 0, new ItemStack(Items.DIAMOND, 6));
        setChestItem(helper, input, 1, new ItemStack(Items.COBBLESTONE, 9));

        helper.startSequence()
                .thenExecuteAfter(120, () -> {
                    helper.assertValueEqual(countIn(helper, matchOut, Items.DIAMOND), 6,
                            "diamonds reached the match output after configuring via the GUI");
                    helper.assertValueEqual(countIn(helper, passOut, Items.COBBLESTONE), 9,
                            "cobblestone reached the pass output");
                    helper.assertValueEqual(countIn(helper, passOut, Items.DIAMOND), 0,
                            "no diamonds leaked to the pass output");
                })
                .thenSucceed();
    }

    /**
     * Storing through the terminal follows the filter's branches: matching items go down the
     * match leg's cables, everything else down the pass leg, and the terminal still sees both.
     */
    @GameTest(template = PLATFORM)
    public static void filter_branches_the_network_when_storing(GameTestHelper helper) {
        // Terminal at x=1 and cable at x=2 feed the filter at x=3 from the west. The filter faces
        // north.
        BlockPos terminal = new BlockPos(1, 1, 5);
        BlockPos filterPos = new BlockPos(3, 1, 5);
        helper.setBlock(terminal, ModBlocks.TERMINAL_PANEL.get());
        helper.setBlock(new BlockPos(2, 1, 5), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(filterPos, ModBlocks.FILTER.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));

        // Match leg: two cables north to a chest.
        BlockPos matchChest = new BlockPos(3, 1, 2);
        helper.setBlock(new BlockPos(3, 1, 4), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(new BlockPos(3, 1, 3), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(matchChest, Blocks.CHEST.defaultBlockState());

        // Pass leg: two cables east to a chest.
        BlockPos passChest = new BlockPos(6, 1, 5);
        helper.setBlock(new BlockPos(4, 1, 5), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(new BlockPos(5, 1, 5), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(passChest, Blocks.CHEST.defaultBlockState());

        FilterBlockEntity filter = (FilterBlockEntity) helper.getBlockEntity(filterPos);
        filter.setFilter(new ItemStack(Items.DIAMOND));

        TerminalPanelBlockEntity terminalEntity = (TerminalPanelBlockEntity) helper.getBlockEntity(terminal);
        ItemStack diamonds = new ItemStack(Items.DIAMOND, 12);
        // routeFor picks the branch for this stack. An empty leftover from a real insert means all
        // 12 were stored on that branch.
        helper.assertTrue(terminalEntity.routeFor(diamonds).insert(diamonds, false).isEmpty(), "diamonds were stored");
        ItemStack cobble = new ItemStack(Items.COBBLESTONE, 20);
        helper.assertTrue(terminalEntity.routeFor(cobble).insert(cobble, false).isEmpty(), "cobblestone was stored");

        helper.assertValueEqual(countIn(helper, matchChest, Items.DIAMOND), 12,
                "diamonds followed the match branch through the cables");
        helper.assertValueEqual(countIn(helper, passChest, Items.COBBLESTONE), 20,
                "cobblestone followed the pass branch");
        helper.assertValueEqual(countIn(helper, passChest, Items.DIAMOND), 0, "no diamonds leaked down the pass branch");
        helper.assertValueEqual(countIn(helper, matchChest, Items.COBBLESTONE), 0,
                "no cobblestone leaked down the match branch");

        // A fresh scan from the terminal must reach chests on both sides of the filter. Branching
        // when storing must not split the index.
        List<IndexedEntry> index = StorageNetwork.scan(helper.getLevel(), helper.absolutePos(terminal)).buildIndex();
        helper.assertValueEqual(amountOf(index, Items.DIAMOND), 12L, "terminal still sees the diamonds");
        helper.assertValueEqual(amountOf(index, Items.COBBLESTONE), 20L, "terminal still sees the cobblestone");
        helper.succeed();
    }

    /** Cursor drops and shift-clicks in the terminal menu both respect the filter's branches. */
    @GameTest(template = PLATFORM)
    public static void terminal_push_respects_the_filter_branch(GameTestHelper helper) {
        BlockPos terminal = new BlockPos(1, 1, 5);
        BlockPos filterPos = new BlockPos(3, 1, 5);
        helper.setBlock(terminal, ModBlocks.TERMINAL_PANEL.get());
        helper.setBlock(new BlockPos(2, 1, 5), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(filterPos, ModBlocks.FILTER.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));

        // Shorter legs than the storing test: one cable to each chest.
        BlockPos matchChest = new BlockPos(3, 1, 3);
        helper.setBlock(new BlockPos(3, 1, 4), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(matchChest, Blocks.CHEST.defaultBlockState());

        BlockPos passChest = new BlockPos(5, 1, 5);
        helper.setBlock(new BlockPos(4, 1, 5), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(passChest, Blocks.CHEST.defaultBlockState());

        FilterBlockEntity filter = (FilterBlockEntity) helper.getBlockEntity(filterPos);
        filter.setFilter(new ItemStack(Items.DIAMOND));

        TerminalPanelBlockEntity terminalEntity = (TerminalPanelBlockEntity) helper.getBlockEntity(terminal);
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockPos absolute = helper.absolutePos(terminal);
        player.moveTo(absolute.getX() + 0.5, absolute.getY(), absolute.getZ() + 1.5);
        TerminalMenu menu = new TerminalMenu(1, player.getInventory(), terminalEntity);
        // try/finally removes the menu and the player even when an assertion throws mid-test.
        try {
            menu.setCarried(new ItemStack(Items.DIAMOND, 9));
            menu.handleAction(player, TerminalAction.PUSH_ALL, ItemStack.EMPTY);
            helper.assertValueEqual(countIn(helper, matchChest, Items.DIAMOND), 9,
                    "cursor diamonds went down the match branch");

            player.getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 15));
            // Menu slot 27 again maps to inventory slot 0, so the shift-click stores this
            // cobblestone.
            menu.quickMoveStack(player, 27);
            helper.assertValueEqual(countIn(helper, passChest, Items.COBBLESTONE), 15,
                    "shift-clicked cobblestone went down the pass branch");
            helper.assertValueEqual(countIn(helper, matchChest, Items.COBBLESTONE), 0,
                    "no cobblestone on the match branch");
        } finally {
            menu.removed(player);
            player.discard();
        }
        helper.succeed();
    }

    /** Facing east, the filter's match leg is east and its pass leg south. */
    @GameTest(template = PLATFORM)
    public static void filter_branches_correctly_when_rotated(GameTestHelper helper) {
        BlockPos terminal = new BlockPos(1, 1, 5);
        BlockPos filterPos = new BlockPos(3, 1, 5);
        helper.setBlock(terminal, ModBlocks.TERMINAL_PANEL.get());
        helper.setBlock(new BlockPos(2, 1, 5), ModBlocks.STORAGE_CABLE.get());
        // Facing east puts the match leg east and the pass leg south. In both orientations tested,
        // pass is the side clockwise of the facing.
        helper.setBlock(filterPos, ModBlocks.FILTER.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.EAST));

        // Match leg: cable at x=4, chest at x=5.
        BlockPos matchChest = new BlockPos(5, 1, 5);
        helper.setBlock(new BlockPos(4, 1, 5), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(matchChest, Blocks.CHEST.defaultBlockState());

        // Pass leg: cable at z=6, chest at z=7.
        BlockPos passChest = new BlockPos(3, 1, 7);
        helper.setBlock(new BlockPos(3, 1, 6), ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(passChest, Blocks.CHEST.defaultBlockState());

        FilterBlockEntity filter = (FilterBlockEntity) helper.getBlockEntity(filterPos);
        filter.setFilter(new ItemStack(Items.EMERALD));

        TerminalPanelBlockEntity terminalEntity = (TerminalPanelBlockEntity) helper.getBlockEntity(terminal);
        ItemStack emeralds = new ItemStack(Items.EMERALD, 7);
        // The leftovers are not checked here. The chest counts below are what decide the test.
        terminalEntity.routeFor(emeralds).insert(emeralds, false);
        ItemStack dirt = new ItemStack(Items.DIRT, 5);
        terminalEntity.routeFor(dirt).insert(dirt, false);

        helper.assertValueEqual(countIn(helper, matchChest, Items.EMERALD), 7, "emeralds took the east match branch");
        helper.assertValueEqual(countIn(helper, passChest, Items.DIRT), 5, "dirt took the south pass branch");
        helper.succeed();
    }

    // ---- helpers ----

    /**
     * Opens a terminal menu for a mock player standing next to the terminal. Torn down even when
     * the actions throw, so a failing step cannot leave a registered listener behind.
     */
    private static void withMenu(GameTestHelper helper, MenuTest body) {
        // The terminal is looked up at its template-relative position, while the player is moved
        // to absolute coordinates.
        BlockPos terminalPos = helper.absolutePos(TERMINAL);
        TerminalPanelBlockEntity terminal = (TerminalPanelBlockEntity) helper.getBlockEntity(TERMINAL);
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // The mock player stands one block south of the terminal's centre.
        player.moveTo(terminalPos.getX() + 0.5, terminalPos.getY(), terminalPos.getZ() + 1.5);
        TerminalMenu menu = new TerminalMenu(1, player.getInventory(), terminal);
        try {
            // The body runs directly; any assertion it throws still passes through the finally.
            body.run(player, menu);
        } finally {
            menu.removed(player);
            player.discard();
        }
    }

    /**
     * Gives the menu tests both the player and the open menu, which a plain BiConsumer would also
     * do.
     */
    private interface MenuTest {
        void run(ServerPlayer player, TerminalMenu menu);
    }

    /** Places a terminal panel, two cables and a chest in a line stretching east of it. */
    private static void buildSimpleNetwork(GameTestHelper helper) {
        helper.setBlock(TERMINAL, ModBlocks.TERMINAL_PANEL.get());
        helper.setBlock(CABLE_A, ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(CABLE_B, ModBlocks.STORAGE_CABLE.get());
        helper.setBlock(CHEST, Blocks.CHEST.defaultBlockState());
    }

    /**
     * FACING is fixed to north so that LEFT and RIGHT pair along x, as counts_a_double_chest_once
     * expects.
     */
    private static BlockState doubleChest(ChestType type) {
        return Blocks.CHEST.defaultBlockState()
                .setValue(ChestBlock.FACING, Direction.NORTH)
                .setValue(ChestBlock.TYPE, type);
    }

    /** Scans the network reachable from a position, given relative to the test origin. */
    private static StorageNetwork scanFrom(GameTestHelper helper, BlockPos relativeStart) {
        return StorageNetwork.scan(helper.getLevel(), helper.absolutePos(relativeStart));
    }

    /**
     * This writes straight into the block entity's own slots. For a double chest it addresses only
     * the half at this position.
     */
    private static void setChestItem(GameTestHelper helper, BlockPos relativePos, int slot, ItemStack stack) {
        BlockEntity blockEntity = helper.getBlockEntity(relativePos);
        // Anything other than a Container at the position fails the test instead of silently
        // skipping the item.
        if (blockEntity instanceof Container container) {
            container.setItem(slot, stack);
        } else {
            helper.fail("expected a container at this position", relativePos);
        }
    }

    /**
     * Counts one block's own slots only. For a double chest that is just the half at this
     * position.
     */
    private static int countIn(GameTestHelper helper, BlockPos relativePos, Item item) {
        BlockEntity blockEntity = helper.getBlockEntity(relativePos);
        if (!(blockEntity instanceof Container container)) {
            // fail throws, so this return only satisfies the compiler.
            helper.fail("expected a container at this position", relativePos);
            return 0;
        }
        int total = 0;
        // Every slot is summed, so items spread over several stacks are counted in full.
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (stack.is(item)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * Sums every entry of the item, so an item split into several entries is still totalled.
     * Returns 0 when the item is absent, which the unreachable-gold check relies on.
     */
    private static long amountOf(List<IndexedEntry> index, Item item) {
        long total = 0;
        for (IndexedEntry entry : index) {
            if (entry.prototype().is(item)) {
                total += entry.amount();
            }
        }
        return total;
    }

}
