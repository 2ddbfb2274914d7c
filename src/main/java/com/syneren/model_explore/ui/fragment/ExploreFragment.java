/*
 * Builds the explore tab from four lists whose adapters share the fragment's data lists, so each
 * load clears and refills a list in place and then notifies its adapter. Labels, services and
 * applications come from server requests tied to one CompositeDisposable. The recently-used strip
 * is rebuilt from the local database on every resume. Label choices in the filter panel stay in
 * memory until confirmed; they are then written to the label cache and the services are reloaded.
 * Bus events scroll the page to the top and carry collect toggles, whose outcome reloads or rolls
 * back a list.
 */
package com.syneren.model_explore.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syneren.librarybase.enumeration.FragmentEnum;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.RequestSender;
import com.syneren.librarybase.net.entity.explore.ApplicationEntity;
import com.syneren.librarybase.net.entity.explore.LabelGroupEntity;
import com.syneren.librarybase.net.entity.explore.ServerEntity;
import com.syneren.librarybase.sqlite.litepal.UserInfo;
import com.syneren.librarybase.sqlite.litepal.cache.ApplicationVisitIdentCache;
import com.syneren.librarybase.sqlite.litepal.cache.ExploreCache;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.sqlite.litepal.explore.LabelContentListLitePal;
import com.syneren.librarybase.sqlite.litepal.explore.LabelHeaderListLitePal;
import com.syneren.librarybase.sqlite.litepal.explore.RecentlyUseLitePal;
import com.syneren.model_explore.R;
import com.syneren.model_explore.ui.adapter.FragmentApplicationAdapter;
import com.syneren.model_explore.ui.adapter.FragmentServerHorizontalAdapter;
import com.syneren.model_explore.ui.adapter.FragmentServerVerticalAdapter;
import com.syneren.model_explore.ui.adapter.GroupingAdapter;
import com.syneren.model_explore.ui.entity.ConditionHeader;
import com.syneren.model_explore.ui.entity.FiltrateGroup;
import com.syneren.model_explore.ui.entity.FiltrateItem;
import com.syneren.model_explore.ui.entity.FragmentApplicationBean;
import com.syneren.model_explore.ui.entity.ServerEntity2;
import com.syneren.model_explore.ui.entity.ServerItemBean;
import com.syneren.model_explore.ui.viewmodel.SearchViewModel;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import me.andy.mvvmhabit.bus.MessageBus;

/**
 * 探索：最近使用（本地缓存）、服务（按缓存的标签筛选）、按分类的应用；顶部搜索框打开搜索页。
 * 收藏星标由适配器先翻转再发到总线，这里据此收藏或取消，失败时翻回。
 * Route /model_explore/ExploreFragment: joined by CampusApplication (FRAGMENT_ROUTES).
 */
public class ExploreFragment extends Fragment {

    /**
     * Holds every request and bus subscription of the view. Unlike dispose, clear leaves it
     * usable, so a view created again for the same fragment can add to it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * These lists are handed to the adapters in onCreateView and must be changed in place, never
     * replaced, or the adapters would keep showing the old lists.
     */
    private final List<ServerItemBean> recent = new ArrayList<>();
    private final List<ServerEntity2> services = new ArrayList<>();
    private final List<FragmentApplicationBean> applications = new ArrayList<>();
    private final List<MultiItemEntity> labels = new ArrayList<>();
    private RecyclerView.Adapter<?> recentAdapter;
    private RecyclerView.Adapter<?> servicesAdapter;
    private RecyclerView.Adapter<?> applicationsAdapter;
    private RecyclerView.Adapter<?> labelsAdapter;
    /**
     * The panel is toggled by the filter button and hidden on confirm.
     */
    private View filterPanel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_explore, container, false);
        Context context = requireContext();
        // The recently-used strip scrolls sideways; the other lists scroll vertically.
        recentAdapter = list(root, R.id.explore_recent, new FragmentServerHorizontalAdapter(R.layout.item_fs_horizontal, recent, context),
                new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        servicesAdapter = list(root, R.id.explore_services, new FragmentServerVerticalAdapter(R.layout.item_fs_vertical, services, context),
                new LinearLayoutManager(context));
        applicationsAdapter = list(root, R.id.explore_applications,
                new FragmentApplicationAdapter(R.layout.item_fs_vertical, R.layout.search_header, applications, context), new LinearLayoutManager(context));
        // The label list mixes header rows and label-group rows, one pair per group, as built in
        // loadLabels.
        labelsAdapter = list(root, R.id.explore_labels, new GroupingAdapter(labels, context), new LinearLayoutManager(context));
        filterPanel = root.findViewById(R.id.explore_filter_panel);
        root.findViewById(R.id.explore_search).setOnClickListener(v -> ARouter.getInstance().build("/model_explore/SearchActivity").navigation(getActivity()));
        // Closing the panel this way keeps unconfirmed checks in memory but does not write them to
        // the cache.
        root.findViewById(R.id.explore_filter).setOnClickListener(v -> filterPanel.setVisibility(filterPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        root.findViewById(R.id.explore_filter_confirm).setOnClickListener(v -> applyFilter());

        NestedScrollView scroll = root.findViewById(R.id.explore_scroll);
        // Posting FragmentEnum.EXPLORE on the bus scrolls the page to the top; events for other
        // tabs are filtered out.
        disposables.add(MessageBus.getDefault().toObservable(FragmentEnum.class).filter(tab -> tab == FragmentEnum.EXPLORE)
                .subscribe(tab -> scroll.scrollTo(0, 0)));
        // isCollect is read after the adapter has flipped it. A star tapped on a "NO" row
        // therefore posts "YES" and asks to collect; on failure, undo flips it back to "NO" and
        // redraws.
        disposables.add(MessageBus.getDefault().toObservable(FragmentApplicationBean.class).subscribe(bean -> setCollect(bean.t.getApplicationCode(),
                "YES".equals(bean.t.getIsCollect()), this::loadApplications, () -> {
                    bean.t.setIsCollect("YES".equals(bean.t.getIsCollect()) ? "NO" : "YES");
                    applicationsAdapter.notifyDataSetChanged();
                })));
        // Same flow for the services list, which reloads the services on success.
        disposables.add(MessageBus.getDefault().toObservable(ServerEntity2.class).subscribe(bean -> setCollect(bean.getApplicationCode(),
                "YES".equals(bean.getIsCollect()), this::loadServices, () -> {
                    bean.setIsCollect("YES".equals(bean.getIsCollect()) ? "NO" : "YES");
                    servicesAdapter.notifyDataSetChanged();
                })));

        // The three loads run side by side. loadServices reads the label choice from the cache
        // before loadLabels has answered, so it uses whatever choice the cache already holds.
        loadLabels();
        loadServices();
        loadApplications();
        return root;
    }

    /**
     * A tap in the recently-used strip or the services list records a use (ExploreCache.saveRecentlyUse)
     * and opens the application; the applications list only opens it. Back here, the strip shows the uses.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The strip is rebuilt from scratch on each resume, so uses recorded while away appear.
        // With no signed-in user it is empty.
        recent.clear();
        UserInfo user = UserManager.getInstance().getUserInfo();
        List<RecentlyUseLitePal> used = user == null ? new ArrayList<>()
                : LitePal.where("openId=?", user.getOpenId()).find(RecentlyUseLitePal.class);
        // Sorts by descending time, newest first: times 5, 9, 7 come out as 9, 7, 5.
        Collections.sort(used, (a, b) -> b.getTime().compareTo(a.getTime()));
        for (RecentlyUseLitePal application : used) {
            recent.add(new ServerItemBean(application));
        }
        recentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    /**
     * Attaches the adapter and layout manager to the list with that id. It returns the adapter so
     * the caller keeps it for later notify calls.
     */
    private RecyclerView.Adapter<?> list(View root, int id, RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager manager) {
        RecyclerView view = root.findViewById(id);
        view.setLayoutManager(manager);
        view.setAdapter(adapter);
        return adapter;
    }

    /** The labels are kept in the label cache with the user's choice (isSelect), which outlives a reload. */
    private void loadLabels() {
        RequestSender.send(disposables, IdeaApi.getApiService().listLabels(RequestSender.signed("/ump/serveCenter/listLabels")), content -> {
            for (LabelGroupEntity group : content.getList()) {
                ExploreCache.getInstance().saveLabelHeader(group.getLabelGroupCode(), group.getLabelGroupName());
                for (LabelGroupEntity.LabelBean label : group.getLabelList()) {
                    // The earlier choice for a label is looked up by its code and saved again with
                    // the fresh name, so a reload keeps the user's checks. A label seen for the
                    // first time starts as "NO".
                    LabelContentListLitePal kept = LitePal.where("labelCode=?", label.getLabelCode()).findFirst(LabelContentListLitePal.class);
                    ExploreCache.getInstance().saveLabelContent(group.getLabelGroupCode(), label.getLabelName(), label.getLabelCode(),
                            kept == null ? "NO" : kept.getIsSelect());
                }
            }
            labels.clear();
            // The rows are built from all cached headers, not only those in this response, each as
            // a header followed by its group. Two groups give four rows: header, group, header,
            // group.
            for (LabelHeaderListLitePal header : LitePal.findAll(LabelHeaderListLitePal.class)) {
                List<FiltrateItem> items = new ArrayList<>();
                for (LabelContentListLitePal label : LitePal.where("labelGroupCode=?", header.getLabelGroupCode()).find(LabelContentListLitePal.class)) {
                    items.add(new FiltrateItem(label));
                }
                labels.add(new ConditionHeader(header.getLabelGroupName()));
                labels.add(new FiltrateGroup(items));
            }
            labelsAdapter.notifyDataSetChanged();
        }, null);
    }

    private void applyFilter() {
        // Only group rows carry labels. Each label's check is saved as "YES" or "NO", unchanged
        // ones included.
        for (MultiItemEntity row : labels) {
            if (row instanceof FiltrateGroup) {
                for (FiltrateItem item : ((FiltrateGroup) row).items) {
                    ExploreCache.getInstance().saveLabelContent(item.getLabelGroupCode(), item.getLabelName(), item.getLabelCode(), item.isChecked() ? "YES" : "NO");
                }
            }
        }
        filterPanel.setVisibility(View.GONE);
        // The services are reloaded with the new choice, read back from the cache.
        loadServices();
    }

    /** Services carrying every label chosen in the label cache. */
    private void loadServices() {
        // The codes of all chosen labels are sent comma-joined: chosen labels A1 and B2 send
        // "A1,B2".
        List<String> chosen = new ArrayList<>();
        for (LabelContentListLitePal label : LitePal.where("isSelect=?", "YES").find(LabelContentListLitePal.class)) {
            chosen.add(label.getLabelCode());
        }
        RequestSender.send(disposables, IdeaApi.getApiService().listMobileServices(RequestSender.signed("/ump/serveCenter/listMobileServices", "labelCodes", TextUtils.join(",", chosen))), content -> {
            services.clear();
            for (ServerEntity.ListBean bean : content.getList()) {
                // Each service is also written to the explore cache, and its visit ident is stored
                // by application code and service type, before the row is added.
                ExploreCache.getInstance().saveServerList(bean);
                ApplicationVisitIdentCache.getInstance().saveApplicationVisitIdent(bean.getApplicationCode(), bean.getServiceType(), bean.getMobileVisitIdent());
                services.add(new ServerEntity2(bean));
            }
            servicesAdapter.notifyDataSetChanged();
        }, null);
    }

    private void loadApplications() {
        RequestSender.send(disposables, IdeaApi.getApiService().listMobileApplications(RequestSender.signed("/ump/serveCenter/listMobileApplications")), content -> {
            // Each classification yields a header row followed by one row per application in it,
            // so a classification with three applications adds four rows.
            applications.clear();
            for (ApplicationEntity.ListBean classify : content.getList()) {
                applications.add(new FragmentApplicationBean(classify.getClassifyName()));
                for (ApplicationEntity.ListBean.MobileAppDtoListBean application : classify.getMobileAppDtoList()) {
                    ApplicationVisitIdentCache.getInstance().saveApplicationVisitIdent(application.getApplicationCode(), application.getServiceType(), application.getMobileVisitIdent());
                    applications.add(new FragmentApplicationBean(application));
                }
            }
            applicationsAdapter.notifyDataSetChanged();
        }, null);
    }

    /** The adapters flip isCollect before posting, so "YES" asks to collect; on success the list is reloaded (the counts change), on failure undone. */
    private void setCollect(String applicationCode, boolean collect, Runnable reload, Runnable undo) {
        // collectCall builds the request from the application code and the wanted state; its
        // outcome runs either reload or undo.
        RequestSender.send(disposables, SearchViewModel.collectCall(applicationCode, collect), content -> reload.run(), undo);
    }
}
