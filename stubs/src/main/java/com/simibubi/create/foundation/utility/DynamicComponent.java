// Stand-in for Create's DynamicComponent: custom text has no dynamic parts here.
package com.simibubi.create.foundation.utility;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public final class DynamicComponent {
    private DynamicComponent() {
    }

    public static Component parseCustomText(Level level, BlockPos pos, Component customText) {
        return customText;
    }
}
