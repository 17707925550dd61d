// Stand-in for Create's FlapDisplaySection.
package com.simibubi.create.content.trains.display;

import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class FlapDisplaySection {
    private Component text = CommonComponents.EMPTY;

    public Component getText() {
        return text;
    }

    /**
     * Only stores the text, unlike Create's section, which also updates what its flaps show.
     */
    public void setText(Component text) {
        this.text = text;
    }
}
