// Stand-in for Minecraft's DataComponentPatch: the stand-in's items have no components.
package net.minecraft.core.component;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch();

    private DataComponentPatch() {
    }

    public boolean isEmpty() {
        return true;
    }
}
