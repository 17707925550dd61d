// Stand-in for Create's FlapDisplayLayout: a row's sections; "Default" is one across the row.
package com.simibubi.create.content.trains.display;

import java.util.ArrayList;
import java.util.List;

public class FlapDisplayLayout {
    private String layoutKey = "";
    private final List<FlapDisplaySection> sections = new ArrayList<>();

    public boolean isLayout(String key) {
        return layoutKey.equals(key);
    }

    public void configure(String key, List<FlapDisplaySection> sections) {
        this.layoutKey = key;
        this.sections.clear();
        this.sections.addAll(sections);
    }

    public void loadDefault(int maxCharCount) {
        // maxCharCount is ignored here, unlike Create, which sizes the default section's width
        // from it.
        configure("Default", List.of(new FlapDisplaySection()));
    }

    public List<FlapDisplaySection> getSections() {
        return sections;
    }
}
