package com.syneren.model_explore.ui.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The title of a label group in the explore tab's filter panel (row type 0).
 */
public class ConditionHeader implements MultiItemEntity {
    public String title;

    public ConditionHeader(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // Rows are told apart by this type, so 0 must stay distinct from FiltrateGroup's 1.
        return 0;
    }
}
