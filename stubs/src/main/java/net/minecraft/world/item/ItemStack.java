// Stand-in for Minecraft's ItemStack: an item and its components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;

public record ItemStack(Item getItem, Map<DataComponentType<?>, Object> components) {
    public static final ItemStack EMPTY = new ItemStack(null);

    public ItemStack(Item item) {
        this(item, new HashMap<>());
    }

    public boolean isEmpty() {
        // Only a null item is empty; Minecraft also treats air or a zero count as empty.
        return getItem == null;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }
}
