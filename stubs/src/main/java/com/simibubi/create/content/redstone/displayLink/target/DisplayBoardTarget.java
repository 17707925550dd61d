// Stand-in for Create's display board target: a board takes one line per row; Create's own writing of
// the text is not rebuilt.
package com.simibubi.create.content.redstone.displayLink.target;

import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;

public class DisplayBoardTarget extends DisplayTarget {
    @Override
    public DisplayTargetStats provideStats(DisplayLinkContext context) {
        FlapDisplayBlockEntity controller = ((FlapDisplayBlockEntity) context.getTargetBlockEntity()).getController();
        return new DisplayTargetStats(controller.ySize * 2, controller.getMaxCharCount(), this);
    }

    public void acceptFlapText(int line, List<List<MutableComponent>> text, DisplayLinkContext context) {
    }
}
