/*
 * Shows the user's collected services in a four-column grid that can be reordered with long-press
 * drag, and saves the order through the title bar's save button with viewModel.saveCollects. Drag
 * swaps and deletions are applied directly to the list returned by viewModel.collectList.get(),
 * followed by notifications to the single CollectAdapter. Deletions arrive as Integer positions on
 * the default MessageBus: the handler removes that entry, refreshes the grid and shows the empty
 * state when none remain. setupRecyclerView has to run before loadCollects, because loadCollects
 * receives the adapter it creates.
 */
package com.syneren.model_mine.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syneren.librarybase.util.AppStateHelper;
import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.ActivityCollectionServiceBinding;
import com.syneren.model_mine.ui.adapter.CollectAdapter;
import com.syneren.model_mine.ui.viewmodel.CollectViewModel;

import io.reactivex.disposables.Disposable;

import java.util.Collections;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.bus.MessageBus;
import me.andy.mvvmhabit.bus.RxSubscriptions;

@Route(path = "/model_mine/CollectServerActivity")
public class CollectServerActivity extends BaseActivity<ActivityCollectionServiceBinding, CollectViewModel> {
    private CollectAdapter collectAdapter;

    /**
     * ItemTouchHelper
     */
    private ItemTouchHelper touchHelper;

    /**
     * 长按拖动标识
     */
    private int dragFlags = 0;
    /**
     * 侧滑删除标识
     */
    private int swipeFlags = 0;


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_collection_service;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    @Override
    public void initData() {
        // Hands the view model the same status layout this activity uses for its own empty state
        // below.
        viewModel.emptyLayout.set(binding.statusLayout);

        NormalTitleVIew customTitleBar = (NormalTitleVIew) binding.titleView;
        customTitleBar.setTitle("我的收藏");

        // Must come before loadCollects, which would otherwise receive a null adapter.
        setupRecyclerView();

        // 加载数据
        viewModel.loadCollects(collectAdapter);

        // 设置保存按钮
        customTitleBar.setRightText("保存");
        customTitleBar.setRightOnclickListener(this::onSaveClicked);

        //刷新数据
        disposable = MessageBus.getDefault().toObservable(Object.class)
                .subscribe(this::onCollectEventReceived);
        RxSubscriptions.add(disposable);
    }

    private void setupRecyclerView(){

        // Moves and removals below change the list from collectList.get() and then notify this
        // adapter. The grid shows those changes only while the adapter displays that same list.
        collectAdapter = new CollectAdapter(R.layout.item_collect, viewModel.collectList.get());

        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recyclerView.setAdapter(collectAdapter);

        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void clearView(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                //滑动或者拖曳停止释放的时候
                super.clearView(recyclerView, viewHolder);
                // A color of 0 is transparent, which undoes the highlight from onSelectedChanged
                // when the item is dropped.
                viewHolder.itemView.setBackgroundColor(0);
            }

            /**
             * 设置滑动类型标记，并将标记返回
             *
             */
            @Override
            public int getMovementFlags( @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // With the GridLayoutManager set above, items can be dragged in all four
                    // directions; other layout managers allow vertical dragging only.
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = 0;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = 0;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            /**
             * 拖拽交换位置时调用此方法
             *
             */
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Adjacent swaps shift the items between the two positions by one. Example: moving
                // 1 to 4 swaps (1,2), (2,3), (3,4), so the dragged item ends at 4 and items 2 to 4
                // each move back one, the same as a remove followed by an insert.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(viewModel.collectList.get(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(viewModel.collectList.get(), i, i - 1);
                    }
                }
                collectAdapter.notifyItemMoved(fromPosition, toPosition);
                // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking
                // the dragged holder at its new position.
                return true;
            }

            /**
             * 滑动时调用此方法
             *
             */
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            }

            /**
             * 当状态改变时会调用此方法，可以用来获取选中的viewHolder
             *
             */
            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {

                // ItemTouchHelper passes a null holder only in the idle state, so the highlight is
                // applied only when a drag starts.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(CollectServerActivity.this, R.color.color_F2F5F5));
                }
                super.onSelectedChanged(viewHolder, actionState);
            }
        });
        touchHelper.attachToRecyclerView(binding.recyclerView);
    }

    /**
     * 保存按钮点击处理
     */
    private void onSaveClicked(View view) {
        viewModel.saveCollects();
    }

    /**
     *接收删除事件
     * @param object
     * @throws Exception
     */
    private void onCollectEventReceived(Object object) throws Exception {
        // Events that AppStateHelper treats as empty are ignored.
        if (AppStateHelper.getInstance().isEmpty(object)) {
            return;
        }

        // 处理删除收藏的事件
        if (object instanceof Integer) {
            try {
                int position = (int) object;
                if (AppStateHelper
                        .getInstance().isEmpty(position)) {
                    return;
                }
                // Because position is a primitive int, List.remove(int) removes by index, not by
                // value. An out-of-range index throws, and the catch below logs it.
                viewModel.collectList.get().remove(position);
                // A full refresh re-binds every remaining cell, so the positions shown after the
                // removed index line up again.
                collectAdapter.notifyDataSetChanged();

                // When the last entry is removed, the grid is replaced by the empty placeholder.
                if (viewModel.collectList.get().size() == 0) {
                    binding.statusLayout.showEmpty(R.mipmap.no_collect_icon, "暂无收藏");
                }
            } catch (Exception e) { // 捕获可能抛出的异常
                e.printStackTrace(); // 打印异常堆栈信息
            }
        }
    }

    private Disposable disposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the bus subscription so events stop reaching this destroyed activity.
        RxSubscriptions.remove(disposable);
    }
}
