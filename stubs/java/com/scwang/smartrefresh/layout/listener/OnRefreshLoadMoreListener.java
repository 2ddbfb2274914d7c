/** Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (not served here): told when a refresh or a load-more starts. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
