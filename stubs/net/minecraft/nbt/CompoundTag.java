// Stand-in for Minecraft's CompoundTag: named tags; a missing or mistyped key reads as 0, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Nullable
    public Tag put(String key, Tag value) {
        return tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    public void putString(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public int getInt(String key) {
        // Only an IntTag is read here; Minecraft's getInt also reads other numeric tags, such as a
        // byte or long tag.
        return tags.get(key) instanceof IntTag tag ? tag.getAsInt() : 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.getAsString() : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
