// Stand-in for Minecraft's Language: the en_us.json entries of the
// namespaces that the loader has loaded.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Language {
    private static final Map<String, String> ENTRIES = new ConcurrentHashMap<>();

    private Language() {
    }

    @SuppressWarnings("unchecked")
    public static void load(String namespace) throws IOException {
        // Only en_us is read, from the class path, where Minecraft loads the chosen language from
        // resource packs.
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                ENTRIES.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
            }
        }
    }

    public static String getOrDefault(String key) {
        return ENTRIES.getOrDefault(key, key);
    }
}
