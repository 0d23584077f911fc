// Stand-in for DataFixerUpper's MapCodec: only the type a block's codec() names; nothing here serialises blocks.
package com.mojang.serialization;

public class MapCodec<A> {
}
