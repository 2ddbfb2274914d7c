/** Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served here): what a listener may call back on. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a running refresh; the content slides back. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more; the content slides back. */
    RefreshLayout finishLoadMore();
}
