// Stand-in for Create's Display Link target; its labels are in English.
package com.simibubi.create.api.behaviour.display;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import net.minecraft.network.chat.Component;

public abstract class DisplayTarget {
    public abstract DisplayTargetStats provideStats(DisplayLinkContext context);

    public Component getLineOptionText(int line) {
        return Component.literal("Line " + (line + 1));
    }
}
