// Stand-in for Create's Label widget: the text it shows.
package com.simibubi.create.foundation.gui.widget;

import net.minecraft.network.chat.Component;

public class Label {
    public Component text;
}
