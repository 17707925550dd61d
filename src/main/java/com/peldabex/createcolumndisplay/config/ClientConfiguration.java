/*
 * Builds the client config spec in a static block with a single boolean, rotate_column_texture,
 * which defaults to true; SPEC is built after the value is defined, so it includes it.
 */
package com.peldabex.createcolumndisplay.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ClientConfiguration {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue ROTATE_COLUMN_TEXTURE;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        ROTATE_COLUMN_TEXTURE = builder
                .comment("Rotates the Display Board front pattern in COLUMN mode. This is a client-side visual option.")
                .translation("create_column_display.configuration.rotate_column_texture")
                .define("rotate_column_texture", true);
        SPEC = builder.build();
    }

    private ClientConfiguration() {
    }
}
