// Stand-in for Create's ScrollInput: a value in a range, stepped by the mouse wheel.
package com.simibubi.create.foundation.gui.widget;

import java.util.function.Consumer;

public class ScrollInput {
    private int min;
    private int max = 1;
    private int state;
    private Consumer<Integer> onScroll = value -> {
    };

    public ScrollInput withRange(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public ScrollInput calling(Consumer<Integer> onScroll) {
        this.onScroll = onScroll;
        return this;
    }

    public ScrollInput setState(int state) {
        this.state = Math.clamp(state, min, max - 1);
        return this;
    }

    public int getState() {
        return state;
    }

    /**
     * Always steps by one per notch, where Create takes the step from a step function that can
     * depend on held keys.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int previous = state;
        setState(state + (int) Math.signum(scrollY));
        if (state != previous) {
            onScroll.accept(state);
        }
        return true;
    }
}
