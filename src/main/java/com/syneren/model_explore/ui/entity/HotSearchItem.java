package com.syneren.model_explore.ui.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A hot or history keyword shown as a chip; a selected hot chip shows its delete button.
 */
@Getter
@Setter
public class HotSearchItem {
    private final String keyword;
    /**
     * Starts unselected, so a new chip shows no delete button.
     */
    private boolean selected;

    public HotSearchItem(String keyword) {
        this.keyword = keyword;
    }
}
