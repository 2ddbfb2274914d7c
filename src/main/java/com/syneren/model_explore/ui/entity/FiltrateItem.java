package com.syneren.model_explore.ui.entity;

import com.syneren.librarybase.sqlite.litepal.explore.LabelContentListLitePal;

import lombok.Getter;
import lombok.Setter;

/**
 * A label of the filter panel, checked as the label cache keeps it (isSelect "YES").
 */
@Getter
public class FiltrateItem {
    private final String labelGroupCode;
    private final String labelCode;
    private final String labelName;
    /**
     * Only checked changes after construction; applyFilter writes it back to the label cache.
     */
    @Setter
    private boolean checked;

    public FiltrateItem(LabelContentListLitePal label) {
        labelGroupCode = label.getLabelGroupCode();
        labelCode = label.getLabelCode();
        labelName = label.getLabelName();
        // Any value other than "YES", null included, starts unchecked.
        checked = "YES".equals(label.getIsSelect());
    }
}
