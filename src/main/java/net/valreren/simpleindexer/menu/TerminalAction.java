package net.valreren.simpleindexer.menu;

/** Terminal actions sent from the client to the server. */
public final class TerminalAction {
    public static final int PULL_STACK = 0;       // pull a full stack onto the cursor
    public static final int PULL_HALF = 1;        // pull half a stack onto the cursor
    public static final int PULL_TO_INVENTORY = 2;// pull a stack straight into the player inventory
    public static final int PUSH_ALL = 3;         // insert the carried stack
    public static final int PUSH_ONE = 4;         // insert a single carried item

    public static boolean isValid(int action) {
        // Relies on the codes being contiguous from 0 to 4; a new action must also raise this
        // upper bound.
        return action >= PULL_STACK && action <= PUSH_ONE;
    }

    private TerminalAction() {}
}
