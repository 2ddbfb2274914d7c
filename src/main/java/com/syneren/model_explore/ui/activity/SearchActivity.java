/*
 * Drives the search screen: it hands the search field and back view to SearchViewModel, sets up a
 * result list plus hot-word and history chip lists, and reacts to typing, IME actions and bus
 * messages. initData runs the setup in a fixed order: keyboard timer, text watcher, result
 * adapter, chip adapters, bus subscriptions, and then the view model loads hot words and history.
 * Searches start from chip taps or the IME search key and run in the view model, which also holds
 * the lists every adapter here shows. The bus subscriptions made here are removed again in
 * onDestroy.
 */
package com.syneren.model_explore.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.syneren.librarybase.net.entity.explore.SearchEntity;
import com.syneren.model_explore.BR;
import com.syneren.model_explore.R;
import com.syneren.model_explore.databinding.ActivitySearchBinding;
import com.syneren.model_explore.ui.adapter.SearchAdapter;
import com.syneren.model_explore.ui.adapter.SearchHotAdapter;
import com.syneren.model_explore.ui.entity.HotSearchItem;
import com.syneren.model_explore.ui.viewmodel.SearchViewModel;

import io.reactivex.disposables.Disposable;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.bus.MessageBus;
import me.andy.mvvmhabit.bus.RxSubscriptions;
import me.andy.mvvmhabit.view.MyVerticalDecoration;

/**
 * Registered with ARouter under this path, so the screen can be opened by its path string rather
 * than by its class.
 */
@Route(path = "/model_explore/SearchActivity")
public class SearchActivity extends BaseActivity<ActivitySearchBinding, SearchViewModel> {

    /**
     * Created in initData before subscribeEvents runs, because the bus callbacks refresh rows
     * through this field.
     */
    private SearchAdapter adapter;
    private Disposable beanSubscription;
    private Disposable stringSubscription;
    /**
     * Guards against repeated IME search actions: it is set when a search starts and cleared 200
     * ms later by resetSearchFlag, so search key presses inside that window are ignored.
     */
    boolean mSearchFlag = false;



    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_search;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // The view model gets the actual search field and back view first, so they are already in
        // place before any load or search call below reaches the view model.
        viewModel.searchInput.set(binding.searchEt);
        viewModel.backView.set(binding.back);

        // 延迟打开键盘
        new Handler().postDelayed(this::showKeyboard,500);

        bindSearchWatchers();

        // The adapter wraps the list held in viewModel.resultItems and is stored back into
        // viewModel.resultAdapter below, so the view model holds both the data and the adapter
        // that shows it.
        adapter = new SearchAdapter(R.layout.item_fs_vertical, R.layout.search_header, viewModel.resultItems.get(), this, viewModel);
        binding.resultRv.setLayoutManager(new LinearLayoutManager(this));
        binding.resultRv.addItemDecoration(new MyVerticalDecoration(this, ContextCompat.getColor(this, R.color.color_F2F5F5), 1, 80, 0, false));
        binding.resultRv.setAdapter(adapter);
        viewModel.resultAdapter.set(adapter);

        // The chip adapters and bus subscriptions exist before the loads below start, so the
        // loaded hot words and history have adapters to go into whenever the loads finish.
        setupHotLists();
        subscribeEvents();

        // 加载热词和历史
        viewModel.loadHotList();
        viewModel.loadHistory();

        //监听键盘上的搜索/回车事件
        binding.searchEt.setOnEditorActionListener(this::onSearchAction);
    }

    private void setupHotLists() {
        // Hot words and history use the same adapter class and differ only in the boolean
        // argument. Both read the view model's lists directly, so a position passed to a listener
        // indexes that list.
        SearchHotAdapter hotAdapter = new SearchHotAdapter(R.layout.item_search, viewModel.hotList, true);
        viewModel.hotAdapter.set(hotAdapter);
        hotAdapter.setListener(new SearchHotAdapter.OnHotItemListener() {
            @Override
            public void onItemClick(int position) {
                // Copies the chip's keyword into the field and puts the cursor at its end (a
                // 4-character keyword leaves it at index 4), then calls search(). setText also
                // fires the text watcher, which shows the result list because the text is not
                // empty.
                binding.searchEt.setText(viewModel.hotList.get(position).getKeyword());
                binding.searchEt.setSelection(viewModel.hotList.get(position).getKeyword().length());
                viewModel.search();
            }

            @Override
            public void onItemDelete(int position) {
                viewModel.removeHotItem(position);
            }

            @Override
            public void onItemSelect(int position) {
                // only one selected at a time
                for (HotSearchItem item : viewModel.hotList) {
                    item.setSelected(false);
                }
                viewModel.hotList.get(position).setSelected(true);
                // A full refresh is needed because the previous selection could be on any row.
                hotAdapter.notifyDataSetChanged();
            }
        });

        SearchHotAdapter historyAdapter = new SearchHotAdapter(R.layout.item_search, viewModel.historyList, false);
        viewModel.historyAdapter.set(historyAdapter);
        historyAdapter.setListener(new SearchHotAdapter.OnHotItemListener() {
            @Override
            public void onItemClick(int position) {
                binding.searchEt.setText(viewModel.historyList.get(position).getKeyword());
                binding.searchEt.setSelection(viewModel.historyList.get(position).getKeyword().length());
                viewModel.search();
            }

            @Override
            public void onItemDelete(int position) {

            }

            @Override
            public void onItemSelect(int position) {

            }
        });

        // Each chip list gets its own FlexboxLayoutManager that lays chips left to right and wraps
        // them onto new lines. A RecyclerView rejects a layout manager already attached to another
        // one, so the second list needs a second instance.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        binding.hotRv.setLayoutManager(manager);
        binding.hotRv.setAdapter(hotAdapter);

        FlexboxLayoutManager manager1 = new FlexboxLayoutManager(this);
        manager1.setFlexDirection(FlexDirection.ROW);
        manager1.setFlexWrap(FlexWrap.WRAP);
        manager1.setJustifyContent(JustifyContent.FLEX_START);
        binding.historyRv.setLayoutManager(manager1);
        binding.historyRv.setAdapter(historyAdapter);
    }

    private void subscribeEvents() {
        //收藏状态改变监听
        beanSubscription = MessageBus.getDefault().toObservable(SearchEntity.ListBeanX.ListBean.class)
                .subscribe(bean -> {
                    // The collect request matches the flag on the bean as it was posted. SearchAdapter
                    // posts the row as it stands, so "YES" here means it is collected now.
                    if ("YES".equals(bean.getIsCollect())) {
                        viewModel.cancelCollect(bean.getApplicationCode(), adapter);
                    } else {
                        viewModel.collect(bean.getApplicationCode(), adapter);
                    }
                });
        // Registered here so the matching RxSubscriptions.remove calls in onDestroy can take it
        // out again.
        RxSubscriptions.add(beanSubscription);

        //清除以及刷新提示
        stringSubscription = MessageBus.getDefault().toObservable(String.class)
                .subscribe(s -> {
                    // Only these two exact strings are handled: the first clears search history
                    // and the second redraws the result rows. Any other String posted on the bus
                    // is ignored.
                    if ("确认删除所有历史搜索？".equals(s)) {
                        viewModel.clearHistory();
                    } else if ("刷新数据".equals(s)) {
                        adapter.notifyDataSetChanged();
                    }
                });
        RxSubscriptions.add(stringSubscription);
    }

    private void bindSearchWatchers() {
        binding.searchEt.setOnEditorActionListener((v, actionId, event) -> hideKeyboardOnDone(v, actionId, event));

        binding.searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text, not just the change. Example: typing 'a' into an
                // empty field shows the clear button and results and hides the hint, and deleting
                // back to empty brings back the hint and hides both.
                if (s.length() > 0) {
                    viewModel.clearVisibility.set(View.VISIBLE);
                    viewModel.hintVisibility.set(View.GONE);
                    viewModel.resultVisibility.set(View.VISIBLE);
                } else {
                    viewModel.clearVisibility.set(View.GONE);
                    viewModel.hintVisibility.set(View.VISIBLE);
                    viewModel.resultVisibility.set(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Returns true only for the DONE action, which it consumes after hiding the keyboard. Other
     * actions return false and go on to the default handling.
     */
    private boolean hideKeyboardOnDone(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideSoftInput(binding.searchEt);
            return true;
        }
        return false;
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(binding.searchEt);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search key starts a search. Example: two search presses 100 ms apart run
        // search() once, because the flag is cleared only 200 ms after the first. Returning false
        // still lets the action go on to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!mSearchFlag) {
                mSearchFlag = true;
                viewModel.search();
                KeyboardUtils.hideSoftInput(this);
                v.postDelayed(this::resetSearchFlag, 200);
            }
        }
        return false;
    }

    private void resetSearchFlag() {
        mSearchFlag = false;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the two subscriptions added in subscribeEvents, whose callbacks use this
        // activity's adapter and view model.
        RxSubscriptions.remove(beanSubscription);
        RxSubscriptions.remove(stringSubscription);
    }
}
