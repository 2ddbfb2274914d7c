package com.syneren.librarybase.adapter.item;

/**
 * One entry of the index bar: the letter shown and whether it is the current one. index is the
 * row of the group header the entry stands for.
 */
public class IndexBarItem {
    /**
     * All fields are final. A new selection means building new items rather than changing these.
     */
    private final int index;
    private final String text;
    private final boolean selected;

    public IndexBarItem(int index, String text, boolean selected) {
        this.index = index;
        this.text = text;
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }
}
