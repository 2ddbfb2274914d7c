package com.syneren.model_mine.ui.bean;

import java.util.List;

/**
 * One group of the mine tab: its grid cells.
 */
public class MineBean {
    /**
     * The cells in grid order, handed straight to the group's grid.
     */
    private final List<GroupingItem> list;

    public MineBean(List<GroupingItem> list) {
        this.list = list;
    }

    public List<GroupingItem> getList() {
        return list;
    }
}
