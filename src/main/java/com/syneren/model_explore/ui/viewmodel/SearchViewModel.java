/*
 * Backs the search screen: it loads hot keywords from the server and keeps a local search history
 * through SPUtils as one string of keywords joined by "\n". It also turns a search into a flat
 * list of group-header rows and result rows. The view must put the EditText, the back view and the
 * three adapters into the observable fields before any command or load method runs, because those
 * methods read them without a null check. Collect and cancel-collect requests update every
 * matching result row on success. All requests go into one CompositeDisposable, which is cleared
 * when the view model is cleared.
 */
package com.syneren.model_explore.ui.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.RequestSender;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.explore.SearchEntity;
import com.syneren.librarybase.popupwindow.ChoiceTipsPopup;
import com.syneren.model_explore.ui.adapter.SearchAdapter;
import com.syneren.model_explore.ui.adapter.SearchHotAdapter;
import com.syneren.model_explore.ui.entity.HotSearchItem;
import com.syneren.model_explore.ui.entity.SearchSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.binding.command.BindingCommand;

/**
 * 搜索：热门搜索（服务端）、历史搜索（本地，最近的在前，至多 10 条）、按类型分组的结果，收藏与取消收藏
 */
public class SearchViewModel extends BaseViewModel {

    /**
     * Preference key of the history string: newest keyword first, at most 10, separated by "\n".
     */
    private static final String HISTORY_KEY = "searchHistory";
    /** The clear-history question; ChoiceTipsPopup posts it on the bus when confirmed. */
    private static final String CLEAR_HISTORY = "确认删除所有历史搜索？";

    /**
     * Read by clearCommand, clearHistoryCommand and search, so the view must set it before any of
     * them runs.
     */
    public ObservableField<EditText> searchInput = new ObservableField<>();
    public ObservableField<View> backView = new ObservableField<>();
    /**
     * search clears and refills this same list object rather than setting a new one, so the field
     * itself never fires a change; the adapter notify is what shows the new rows.
     */
    public ObservableField<List<SearchSection>> resultItems = new ObservableField<>(new ArrayList<>());
    public ObservableField<SearchAdapter> resultAdapter = new ObservableField<>();
    /**
     * Refilled in place by loadHotList and shortened by removeHotItem; each change is followed by
     * hotAdapter's notifyDataSetChanged.
     */
    public List<HotSearchItem> hotList = new ArrayList<>();
    public ObservableField<SearchHotAdapter> hotAdapter = new ObservableField<>();
    /**
     * Rebuilt from storage by loadHistory after every change to the stored history.
     */
    public List<HotSearchItem> historyList = new ArrayList<>();
    public ObservableField<SearchHotAdapter> historyAdapter = new ObservableField<>();
    /**
     * Of these four visibilities only emptyVisibility is changed by the code here, in search's
     * result callback.
     */
    public ObservableField<Integer> clearVisibility = new ObservableField<>(View.GONE);
    public ObservableField<Integer> hintVisibility = new ObservableField<>(View.VISIBLE);
    public ObservableField<Integer> resultVisibility = new ObservableField<>(View.GONE);
    public ObservableField<Integer> emptyVisibility = new ObservableField<>(View.GONE);

    public BindingCommand backCommand = new BindingCommand(() -> {
        KeyboardUtils.hideSoftInput(backView.get());
        finish();
    });
    public BindingCommand clearCommand = new BindingCommand(() -> searchInput.get().setText(""));
    public BindingCommand clearHistoryCommand = new BindingCommand(() ->
            new ChoiceTipsPopup(searchInput.get().getContext(), "提示", CLEAR_HISTORY, CLEAR_HISTORY).showPopupWindow());

    /**
     * Holds every request started here; onCleared clears it so no callback runs against views that
     * are gone.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Replaces hotList with the server's keywords in the order received; the list is only touched
     * once the response arrives.
     */
    public void loadHotList() {
        RequestSender.send(requests, IdeaApi.getApiService().hotSearch(RequestSender.signed("/ump/serveCenter/hotSearch")), content -> {
            hotList.clear();
            for (String keyword : content.getList()) {
                hotList.add(new HotSearchItem(keyword));
            }
            hotAdapter.get().notifyDataSetChanged();
        }, null);
    }

    public void loadHistory() {
        historyList.clear();
        for (String keyword : history()) {
            historyList.add(new HotSearchItem(keyword));
        }
        historyAdapter.get().notifyDataSetChanged();
    }

    /** Searches the text of the box (nothing for an empty box) and records it in the history. */
    public void search() {
        // Trimmed, so a box holding only spaces counts as empty and nothing is stored or sent.
        String text = searchInput.get().getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        List<String> history = history();
        // Removing before inserting keeps each keyword once and moves a repeated one to the front:
        // stored "a\nb\nc" plus a search for "b" gives b, a, c.
        history.remove(text);
        history.add(0, text);
        // The cap of 10 drops the oldest: with 10 stored and a new keyword the list has 11 entries
        // and subList(0, 10) leaves out the last one.
        SPUtils.getInstance().put(HISTORY_KEY, TextUtils.join("\n", history.subList(0, Math.min(10, history.size()))));
        // The history display updates at once, before the search request returns.
        loadHistory();

        RequestSender.send(requests, IdeaApi.getApiService().search(RequestSender.signed("/ump/serveCenter/search", "searchContent", text)), content -> {
            List<SearchSection> items = resultItems.get();
            items.clear();
            // Each group adds one header row named by its application type, then one row per
            // application: groups A (2 apps) and B (1 app) give header A, a1, a2, header B, b1.
            for (SearchEntity.ListBeanX group : content.getList()) {
                items.add(new SearchSection(group.getApplicationTypeName()));
                for (SearchEntity.ListBeanX.ListBean bean : group.getList()) {
                    items.add(new SearchSection(bean));
                }
            }
            // A group with no applications still adds its header, so the empty view shows only
            // when the server returns no groups at all.
            emptyVisibility.set(items.isEmpty() ? View.VISIBLE : View.GONE);
            resultAdapter.get().notifyDataSetChanged();
        }, null);
    }

    /**
     * position must be within hotList, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeHotItem(int position) {
        hotList.remove(position);
        hotAdapter.get().notifyDataSetChanged();
    }

    /**
     * After the key is removed, history() reads an empty string and loadHistory shows an empty
     * list.
     */
    public void clearHistory() {
        SPUtils.getInstance().remove(HISTORY_KEY);
        loadHistory();
    }

    public void collect(String applicationCode, SearchAdapter adapter) {
        setCollect(applicationCode, adapter, true);
    }

    public void cancelCollect(String applicationCode, SearchAdapter adapter) {
        setCollect(applicationCode, adapter, false);
    }

    /** On success the found rows of the application show the new state and count; a failure leaves them. */
    private void setCollect(String applicationCode, SearchAdapter adapter, boolean collect) {
        // On success every non-header row with this application code is changed, not only the
        // tapped one; the adapter passed in is the one notified.
        RequestSender.send(requests, collectCall(applicationCode, collect), content -> {
            for (SearchSection section : resultItems.get()) {
                // Header rows are skipped before t is read.
                if (!section.isHeader && applicationCode.equals(section.t.getApplicationCode())) {
                    section.t.setIsCollect(collect ? "YES" : "NO");
                    // The count moves by one in the request's direction: a row with 4 collects
                    // shows 5 after collect, or 3 after cancel.
                    section.t.setCollectAmount(section.t.getCollectAmount() + (collect ? 1 : -1));
                }
            }
            adapter.notifyDataSetChanged();
        }, null);
    }

    /** The collect request (collect) or the cancel-collect request for an application; ExploreFragment sends it too. */
    public static Observable<SuccessEntity<Object>> collectCall(String applicationCode, boolean collect) {
        // Picks the add or the cancel endpoint; both are signed with applicationCode as their one
        // parameter.
        return collect
                ? IdeaApi.getApiService().collectApplication(RequestSender.signed("/ump/applicationCollect/add", "applicationCode", applicationCode))
                : IdeaApi.getApiService().cancelCollectApplication(RequestSender.signed("/ump/applicationCollect/cancel", "applicationCode", applicationCode));
    }

    private List<String> history() {
        String saved = SPUtils.getInstance().getString(HISTORY_KEY);
        // The empty check matters: "".split("\n") would give one empty keyword. Wrapping
        // Arrays.asList in an ArrayList makes the list resizable, which search needs for remove
        // and add.
        return saved.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        requests.clear();
    }
}
