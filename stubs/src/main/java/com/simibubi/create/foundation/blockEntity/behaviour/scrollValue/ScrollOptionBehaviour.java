// Stand-in for Create's ScrollOptionBehaviour: an option of an enum, its value the ordinal.
package com.simibubi.create.foundation.blockEntity.behaviour.scrollValue;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;

import java.util.List;

import net.minecraft.network.chat.Component;

public class ScrollOptionBehaviour<E extends Enum<E> & INamedIconOptions> extends BlockEntityBehaviour
        implements ValueSettingsBehaviour {
    private final List<E> options;
    private final Component label;
    public final ValueBoxTransform slotPositioning;
    private boolean needsWrench;
    private int value;

    /**
     * blockEntity is ignored here, where Create's behaviour keeps it.
     */
    public ScrollOptionBehaviour(Class<E> options, Component label, SmartBlockEntity blockEntity, ValueBoxTransform slot) {
        this.options = List.of(options.getEnumConstants());
        this.label = label;
        this.slotPositioning = slot;
    }

    public Component getLabel() {
        return label;
    }

    public void requiresWrench() {
        needsWrench = true;
    }

    public boolean onlyVisibleWithWrench() {
        return needsWrench;
    }

    public boolean isActive() {
        return true;
    }

    public int getValue() {
        return value;
    }

    public E get() {
        return options.get(value);
    }

    public void setValue(int value) {
        // Only clamps and stores, where Create's also runs the change callback and marks and syncs
        // the block entity.
        this.value = Math.clamp(value, 0, options.size() - 1);
    }

    public ValueSettings getValueSettings() {
        return new ValueSettings(0, value);
    }
}
