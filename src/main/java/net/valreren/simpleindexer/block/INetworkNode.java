package net.valreren.simpleindexer.block;

/**
 * Marker for everything that joins a storage network.
 */
public interface INetworkNode {
}
