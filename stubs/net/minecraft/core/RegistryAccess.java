// Stand-in for Minecraft's RegistryAccess: all registries here are built in.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
