/*
 * Lists the two board writing modes, each pairing an icon with a translation key for Create's
 * scrollable option selector.
 */
package com.peldabex.createcolumndisplay;

import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.INamedIconOptions;

import java.util.Locale;

public enum BoardWritingMode implements INamedIconOptions {
    LINE(WritingModeIcons.LINE),
    COLUMN(WritingModeIcons.COLUMN);

    private final WritingModeIcons icon;

    BoardWritingMode(WritingModeIcons icon) {
        this.icon = icon;
    }

    @Override
    public WritingModeIcons getIcon() {
        return icon;
    }

    @Override
    public String getTranslationKey() {
        // Locale.ROOT keeps the lowercasing independent of the user's locale, so COLUMN always
        // yields the key suffix column.
        return "create_column_display.display_mode." + this.name().toLowerCase(Locale.ROOT);
    }
}
