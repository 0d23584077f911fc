// Stand-in for Minecraft's Language: en_us strings from assets/<namespace>/lang/en_us.json.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class Language {
    private static Language instance = load(java.util.List.of("minecraft"));

    private final Map<String, String> strings;

    private Language(Map<String, String> strings) {
        this.strings = strings;
    }

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    /** Stand-in only: the en_us strings of these namespaces, as a resource reload would gather them. */
    public static Language load(Collection<String> namespaces) {
        Map<String, String> strings = new HashMap<>();
        for (String namespace : namespaces) {
            String path = "assets/" + namespace + "/lang/en_us.json";
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) {
                    continue;
                }
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    // Values are kept as written, where the game's loader also rewrites %d and %f
                    // style format codes as %s.
                    strings.put(entry.getKey(), entry.getValue().getAsString());
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Couldn't read strings from " + path, e);
            }
        }
        return new Language(strings);
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
