// Stand-in for Minecraft's StringRepresentable: the name an enum value has in block states.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
