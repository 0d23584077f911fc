package net.valreren.simpleindexer.network;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.valreren.simpleindexer.block.IItemRouter;
import net.valreren.simpleindexer.block.INetworkNode;

import org.jetbrains.annotations.Nullable;

/**
 * One discovered storage network — every {@link IItemHandler} reachable from a panel by walking
 * cables (hard-capped flood fill, 1024 visited nodes; containers are the leaves and hard endpoints).
 * A node counts as cable when it implements {@link INetworkNode}.
 */
public final class StorageNetwork {

    /**
     * This is the flood-fill budget. The walk stops expanding once more than this many positions
     * are marked visited, and a blocked start cable counts toward that number.
     */
    public static final int MAX_NODES = 1024;

    /**
     * This caps the rows returned by buildIndex. Because the list is sorted first, the rows with
     * the smallest totals are the ones dropped.
     */
    public static final int MAX_ENTRIES = 4096;

    private static final Direction[] DIRECTIONS = Direction.values();
    /**
     * Every walk that finds nothing returns this shared instance, so empty results allocate
     * nothing.
     */
    private static final StorageNetwork EMPTY = new StorageNetwork(List.of());

    private final List<IItemHandler> handlers;

    private StorageNetwork(List<IItemHandler> handlers) {
        this.handlers = handlers;
    }

    /** The singleton empty network (nothing to pull from, nothing to store into). */
    public static StorageNetwork empty() {
        return EMPTY;
    }

    /** Scans the network around {@code origin}. O(1) when the origin chunk is unloaded. */
    public static StorageNetwork scan(Level level, BlockPos origin) {
        return walk(level, origin, null, null, null);
    }

    /** Scans the network around {@code start}, letting routers narrow the walk for {@code routing}. */
    public static StorageNetwork routeFrom(Level level, BlockPos start, ItemStack routing) {
        return walk(level, start, null, null, routing);
    }

    /** Routes a stack exiting from {@code fromFace} of {@code from}; {@code from} itself is never walked. */
    public static StorageNetwork routeFromFace(Level level, BlockPos from, Direction fromFace, ItemStack routing) {
        return walk(level, from.relative(fromFace), fromFace.getOpposite(), from, routing);
    }

    /**
     * Breadth-first walk over network nodes, collecting the item handlers of adjacent non-node blocks.
     * If the origin is not a node, its own capability (on {@code originSide}) is the whole network.
     */
    private static StorageNetwork walk(Level level, BlockPos origin, @Nullable Direction originSide,
                                       @Nullable BlockPos blockedCable, @Nullable ItemStack routingStack) {
        // An unloaded origin gives an empty network before any block state is read.
        if (!level.isLoaded(origin)) {
            return EMPTY;
        }
        Set<BlockPos> visitedCables = new HashSet<>();
        Set<BlockPos> collectedHandlerPositions = new HashSet<>();
        List<IItemHandler> handlers = new ArrayList<>();
        Deque<BlockPos> queue = new ArrayDeque<>();

        // The block a stack exits from is never walked back into.
        if (blockedCable != null) {
            visitedCables.add(blockedCable);
        }

        BlockState originState = level.getBlockState(origin);
        if (originState.getBlock() instanceof INetworkNode) {
            visitedCables.add(origin);
            queue.add(origin);
            // The cap is checked only when a cable is dequeued, so cables still queued after the
            // cap is passed are never expanded.
            while (!queue.isEmpty() && visitedCables.size() <= MAX_NODES) {
                BlockPos cable = queue.poll();
                // A routing stack narrows a router's fan-out to the one face it allows.
                Direction[] directions = DIRECTIONS;
                if (routingStack != null) {
                    BlockState cableState = level.getBlockState(cable);
                    if (cableState.getBlock() instanceof IItemRouter router) {
                        // A null answer means the router does not restrict this stack, so all six
                        // faces are walked.
                        Direction allowed = router.routeOut(level, cable, cableState, routingStack);
                        if (allowed != null) {
                            directions = new Direction[]{allowed};
                        }
                    }
                }
                for (Direction dir : directions) {
                    BlockPos neighbor = cable.relative(dir);
                    // Unloaded neighbours are skipped rather than loaded, so only the loaded part
                    // of a network is scanned.
                    if (neighbor.equals(blockedCable) || !level.isLoaded(neighbor)) {
                        continue;
                    }
                    BlockState neighborState = level.getBlockState(neighbor);
                    boolean isNode = neighborState.getBlock() instanceof INetworkNode;
                    if (!isNode) {
                        if (collectedHandlerPositions.contains(neighbor)) {
                            continue;
                        }
                        // A connected chest's handler spans both halves. Collecting each half
                        // separately would index and count the same slots twice.
                        if (neighborState.getBlock() instanceof ChestBlock
                                && neighborState.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
                            BlockPos partner = neighbor.relative(ChestBlock.getConnectedDirection(neighborState));
                            if (collectedHandlerPositions.contains(partner)) {
                                // The other half of this double chest is already collected and covers both halves.
                                collectedHandlerPositions.add(neighbor);
                                continue;
                            }
                        }
                        // The capability is queried on the face that touches the cable, so sided
                        // containers expose the slots meant for that side.
                        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, neighbor, dir.getOpposite());
                        // A block with no handler is not marked as collected, so another cable may
                        // still query it from a different face.
                        if (handler != null) {
                            collectedHandlerPositions.add(neighbor);
                            handlers.add(handler);
                        }
                        continue;
                    }
                    // Marking a cable before it is enqueued keeps each one in the queue at most
                    // once.
                    if (visitedCables.add(neighbor)) {
                        queue.add(neighbor);
                    }
                }
            }
            if (handlers.isEmpty()) {
                return EMPTY;
            }
            return new StorageNetwork(handlers);
        }

        // This is a non-node origin. A null originSide asks for the unsided capability, while
        // routeFromFace passes the face that points back at the source.
        IItemHandler fallback = level.getCapability(Capabilities.ItemHandler.BLOCK, origin, originSide);
        if (fallback == null) {
            return EMPTY;
        }
        return new StorageNetwork(List.of(fallback));
    }

    public boolean isEmpty() {
        return handlers.isEmpty();
    }

    public int containerCount() {
        return handlers.size();
    }

    /** Unmodifiable view of every container this network found (the exact set {@link #insert} probes, in order). */
    public List<IItemHandler> handlers() {
        // This is a read-only view of the live list, so callers cannot change the order that
        // insert and extract probe.
        return Collections.unmodifiableList(handlers);
    }

    /** Whole-network contents aggregated by {@link ItemKey}: (prototype, total count), capped at {@link #MAX_ENTRIES}. */
    public List<IndexedEntry> buildIndex() {
        Map<ItemKey, Aggregate> aggregates = new HashMap<>();
        for (IItemHandler handler : this.handlers) {
            int slots = handler.getSlots();
            for (int slot = 0; slot < slots; slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (stack.isEmpty()) {
                    continue;
                }
                // The prototype is a one-count copy of the first stack seen for this key.
                Aggregate aggregate = aggregates.computeIfAbsent(ItemKey.of(stack), ignored -> new Aggregate(stack.copyWithCount(1)));
                // Totals are summed as a long so many full containers cannot overflow an int.
                aggregate.amount += stack.getCount();
            }
        }

        List<IndexedEntry> entries = new ArrayList<>(aggregates.size());
        for (Aggregate aggregate : aggregates.values()) {
            entries.add(new IndexedEntry(aggregate.prototype, aggregate.amount));
        }

        // Biggest first, then a deterministic order so status pages stay stable between scans.
        // patch-hash tiebreak keeps rows stable when several same-item variants tie on count
        // with equal translation ids (renamed/enchanted items).
        entries.sort(Comparator.comparingLong(IndexedEntry::amount).reversed()
                .thenComparing(entry -> entry.prototype().getDescriptionId())
                .thenComparingInt(entry -> entry.prototype().getComponentsPatch().hashCode()));
        // The cut happens after sorting, so the largest totals survive. The copy detaches the
        // result from the full sorted list.
        if (entries.size() > MAX_ENTRIES) {
            return new ArrayList<>(entries.subList(0, MAX_ENTRIES));
        }
        return entries;
    }

    /** Total stored items equal to {@code prototype} by same-item-same-components matching. */
    public long count(ItemStack prototype) {
        if (prototype.isEmpty()) {
            return 0L;
        }
        long total = 0L;
        for (IItemHandler handler : this.handlers) {
            int slots = handler.getSlots();
            for (int slot = 0; slot < slots; slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (!stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, prototype)) {
                    total += stack.getCount();
                }
            }
        }
        return total;
    }

    /**
     * Pulls up to {@code amount} matching items from the containers, in scan order;
     * the result may be smaller than requested.
     */
    public ItemStack extract(ItemStack prototype, int amount, boolean simulate) {
        // An empty prototype or a non-positive amount returns EMPTY without touching any
        // container.
        if (prototype.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack pulled = ItemStack.EMPTY;
        int remaining = amount;
        for (IItemHandler handler : this.handlers) {
            int slots = handler.getSlots();
            // remaining is re-checked on every slot, so a satisfied request stops partway through
            // a handler.
            for (int slot = 0; slot < slots && remaining > 0; slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (stack.isEmpty() || !ItemStack.isSameItemSameComponents(stack, prototype)) {
                    continue;
                }
                ItemStack taken = handler.extractItem(slot, remaining, simulate);
                if (taken.isEmpty()) {
                    continue;
                }
                if (pulled.isEmpty()) {
                    // The first taken stack is copied so that later grow calls never alter the
                    // stack a handler returned.
                    pulled = taken.copy();
                } else {
                    pulled.grow(taken.getCount());
                }
                remaining -= taken.getCount();
            }
            if (remaining <= 0) {
                break;
            }
        }
        return pulled;
    }

    /** Stacked-inserts {@code stack} into the containers in scan order; returns the remainder. */
    public ItemStack insert(ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // The work is done on a copy, so the caller's stack is never modified.
        ItemStack remainder = stack.copy();
        for (IItemHandler handler : this.handlers) {
            // The remainder from each handler feeds the next one in scan order. Handlers after the
            // one that empties it are never called.
            remainder = ItemHandlerHelper.insertItemStacked(handler, remainder, simulate);
            if (remainder.isEmpty()) {
                return ItemStack.EMPTY;
            }
        }
        return remainder;
    }

    /**
     * This is a mutable running total per key, used only while buildIndex runs.
     */
    private static final class Aggregate {
        private final ItemStack prototype;
        private long amount;

        private Aggregate(ItemStack prototype) {
            this.prototype = prototype;
        }
    }
}
