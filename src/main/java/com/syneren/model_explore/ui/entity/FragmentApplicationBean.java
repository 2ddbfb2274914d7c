package com.syneren.model_explore.ui.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.syneren.librarybase.net.entity.explore.ApplicationEntity;

/**
 * A row of the explore tab's application list: a classification header or one application.
 */
public class FragmentApplicationBean extends SectionEntity<ApplicationEntity.ListBean.MobileAppDtoListBean> {

    public FragmentApplicationBean(String header) {
        // true marks a header row, which holds a title and no application.
        super(true, header);
    }

    public FragmentApplicationBean(ApplicationEntity.ListBean.MobileAppDtoListBean bean) {
        // A content row, carrying one application as t.
        super(bean);
    }
}
