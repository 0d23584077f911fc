// Stand-in for Minecraft's MutableComponent: literal text, or a key resolved in the current Language with %s arguments.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    @Nullable private final String key;
    @Nullable private final String literal;
    private final Object[] args;

    MutableComponent(@Nullable String key, @Nullable String literal, Object... args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        Object[] texts = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        // String.format throws on a bad pattern; Minecraft parses only %s and %n$s and shows the
        // key instead.
        return String.format(Locale.ROOT, Language.getInstance().getOrDefault(key), texts);
    }

    @Override
    public String toString() {
        return getString();
    }
}
