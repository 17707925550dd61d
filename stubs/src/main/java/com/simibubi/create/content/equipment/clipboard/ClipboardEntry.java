// Stand-in for Create's clipboard entries: a clipboard item holds the entries of its page last viewed.
package com.simibubi.create.content.equipment.clipboard;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class ClipboardEntry {
    public static final DataComponentType<List<ClipboardEntry>> LAST_VIEWED_PAGE = new DataComponentType<>();

    public MutableComponent text;

    public ClipboardEntry(MutableComponent text) {
        this.text = text;
    }

    public static List<ClipboardEntry> getLastViewedEntries(ItemStack stack) {
        return stack.has(LAST_VIEWED_PAGE) ? stack.get(LAST_VIEWED_PAGE) : List.of();
    }
}
