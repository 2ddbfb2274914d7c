package com.syneren.model_mine.ui.bean;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.syneren.librarybase.net.entity.mine.EvaluateApplicationEntity;

/** A row of the evaluation list: a group's header or one application or service. */
public class EvaluateApplicationBean extends SectionEntity<EvaluateApplicationEntity.ListBean.AppListBean> {

    /**
     * A header row; header is the group's title.
     */
    public EvaluateApplicationBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * An item row: isHeader is false and the application is held as t.
     */
    public EvaluateApplicationBean(EvaluateApplicationEntity.ListBean.AppListBean t) {
        super(t);
    }
}
