// Stand-in for Minecraft's MutableComponent: a translatable one reads the loaded language files.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    @Override
    public String getString() {
        if (args == null) {
            return text;
        }
        Object[] values = Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg)
                .toArray();
        // Uses String.format, unlike Minecraft, which parses only %s and %n$s itself.
        return String.format(Language.getOrDefault(text), values);
    }
}
