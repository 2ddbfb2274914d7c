package com.syneren.model_explore.ui.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The labels of one group in the explore tab's filter panel (row type 1).
 */
public class FiltrateGroup implements MultiItemEntity {
    public List<FiltrateItem> items;

    public FiltrateGroup(List<FiltrateItem> items) {
        this.items = items;
    }

    @Override
    public int getItemType() {
        // Type 1 marks the label row that follows each ConditionHeader (type 0).
        return 1;
    }
}
