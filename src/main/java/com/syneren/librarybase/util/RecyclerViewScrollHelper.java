/*
 * Scrolls a RecyclerView smoothly back to its start. It scrolls by position when the first item is
 * off screen and by pixels when the first item is already visible.
 */
package com.syneren.librarybase.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView滚动辅助类
 * <p>
 * 该类用于处理RecyclerView的滚动行为，封装了与RecyclerView滚动相关的功能和操作。
 * 功能：
 * - 平滑滚动到顶部
 */
public class RecyclerViewScrollHelper {

    /**
     * Created eagerly when the class is loaded.
     */
    private static final RecyclerViewScrollHelper INSTANCE = new RecyclerViewScrollHelper();

    private RecyclerViewScrollHelper() {
    }

    /**
     * 静态方法，用于获取RecyclerViewScrollHelper的单例实例
     * @return Helper对象
     */
    public static RecyclerViewScrollHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 平滑滚动到RecyclerView的顶部
     *
     * @param recyclerView 要滚动到顶部的RecyclerView对象
     */
    public void scrollToTop(RecyclerView recyclerView) {
        // 获取第一个可见项的位置
        int firstVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));

        // 获取最后一个可见项的位置
        int lastVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        // A first visible child past adapter position 0 means the start is off screen, so the
        // scroll goes by position and the layout manager drives it.
        if (firstVisibleItemPosition > 0) {
            // 如果不在第一屏，先平滑滚动到第一屏
            recyclerView.smoothScrollToPosition(0);
        } else {

            // Here the first visible position is 0, so the child at index 0 is the first item. Its
            // top gives the pixel distance: a top of -120 scrolls by -120, moving the content down
            // until the item sits at the top.
            if (lastVisibleItemPosition >= 0) {

                // 在第一屏，执行平滑滚动到顶部的动作
                // 确保参数在有效范围内
                int position = -firstVisibleItemPosition;

                if (position >= 0 && position < recyclerView.getChildCount()) {
                    // 获取子视图
                    View childView = recyclerView.getChildAt(position);
                    // 获取子View的顶部位置
                    int childViewTop = childView.getTop();
                    // 向上滚动子View的顶部位置距离
                    recyclerView.smoothScrollBy(0, childViewTop);
                }
            } else {
                // A negative last position, such as RecyclerView.NO_POSITION, falls back to the
                // position-based scroll.
                recyclerView.smoothScrollToPosition(0);
            }

        }
    }

}
