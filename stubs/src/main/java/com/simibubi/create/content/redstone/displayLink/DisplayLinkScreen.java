// Stand-in for Create's Display Link screen: its target line selector and label.
package com.simibubi.create.content.redstone.displayLink;

import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardTarget;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.foundation.gui.widget.Label;
import com.simibubi.create.foundation.gui.widget.ScrollInput;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class DisplayLinkScreen extends Screen {
    private DisplayLinkBlockEntity blockEntity;
    public DisplayTarget target;
    public ScrollInput targetLineSelector;
    public Label targetLineLabel;

    public DisplayLinkScreen(DisplayLinkBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
        // The stand-in links to display boards only.
        this.target = new DisplayBoardTarget();
    }

    @Override
    public void init() {
        initGathererOptions();
    }

    @Override
    public void tick() {
        // Create follows the link here; the stand-in has nothing to follow.
    }

    private void initGathererOptions() {
        DisplayTargetStats stats = target.provideStats(new DisplayLinkContext(Minecraft.getInstance().level, blockEntity));
        targetLineLabel = new Label();
        targetLineSelector = stats.maxRows() <= 1 ? null : new ScrollInput()
                .withRange(0, stats.maxRows())
                .calling(line -> targetLineLabel.text = target.getLineOptionText(line))
                .setState(blockEntity.targetLine);
        targetLineLabel.text = target.getLineOptionText(targetLineSelector == null ? 0 : targetLineSelector.getState());
    }
}
