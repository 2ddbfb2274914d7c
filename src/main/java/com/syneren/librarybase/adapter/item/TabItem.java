package com.syneren.librarybase.adapter.item;

/**
 * A tab of a tab bar as UnfoldPopup lists it: its position and title. UnfoldPopup posts the
 * tapped item on MessageBus, so the owner of the tabs can switch to getIndex().
 */
public class TabItem {
    /**
     * Final fields: build a new item rather than changing one. index must be a position the tab
     * owner has.
     */
    private final int index;
    private final String title;

    public TabItem(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}
