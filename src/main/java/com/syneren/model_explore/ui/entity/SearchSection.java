package com.syneren.model_explore.ui.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.syneren.librarybase.net.entity.explore.SearchEntity;

/**
 * A row of the search results: a type header (服务, 应用) or one found application.
 */
public class SearchSection extends SectionEntity<SearchEntity.ListBeanX.ListBean> {

    public SearchSection(String header) {
        // true marks a type header row with no bean.
        super(true, header);
    }

    public SearchSection(SearchEntity.ListBeanX.ListBean bean) {
        // A result row, carrying one application as t.
        super(bean);
    }
}
