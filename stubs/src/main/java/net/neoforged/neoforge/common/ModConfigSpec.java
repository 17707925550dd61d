// Stand-in for NeoForge's ModConfigSpec: boolean values in memory, from their defaults.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public record ModConfigSpec(List<BooleanValue> getValues) {
    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();
        private String translation;

        /** The stand-in writes no config file, so the comment is not kept. */
        public Builder comment(String comment) {
            return this;
        }

        public Builder translation(String translation) {
            this.translation = translation;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue, translation, new AtomicBoolean(defaultValue));
            values.add(value);
            translation = null;
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public record BooleanValue(String getPath, boolean getDefault, String getTranslation, AtomicBoolean value) {
        public boolean get() {
            // Readable at once from the default; NeoForge throws until the config has been loaded.
            return value.get();
        }

        public void set(boolean value) {
            this.value.set(value);
        }
    }
}
