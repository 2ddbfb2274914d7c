/*
 * Shows a sectioned list of applications or services that can be evaluated, with a header item
 * before each group's entries. loadApplications and loadServices both rebuild items from their
 * response and then notify adapter, which the view must assign before either load finishes.
 * loadServices also rebuilds indexBarItems so that each index entry records the list position of
 * its group's header. The search command opens EvaluateSearchActivity with applicationType so that
 * page knows which kind of item to search.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.librarybase.adapter.IndexBarAdapter;
import com.syneren.librarybase.adapter.item.IndexBarItem;
import com.syneren.librarybase.default_page.DefaultPageUtils;
import com.syneren.librarybase.default_page.EmptyLayout;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.mine.EvaluateApplicationEntity;
import com.syneren.librarybase.net.entity.mine.EvaluateServerEntity;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.activity.EvaluateSearchActivity;
import com.syneren.model_mine.ui.adapter.EvaluateApplicationAdapter;
import com.syneren.model_mine.ui.bean.EvaluateApplicationBean;

import java.util.Map;

import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.binding.command.BindingCommand;

/**
 * Desc　　：评价列表ViewModel
 **/
public class EvaluateListViewModel extends BaseViewModel {
    public ObservableField<SmartRefreshLayout> refreshLayout = new ObservableField<>();
    public ObservableField<EmptyLayout> emptyLayout = new ObservableField<>();
    public ObservableList<EvaluateApplicationBean> items = new ObservableArrayList<>();
    public ObservableList<IndexBarItem> indexBarItems = new ObservableArrayList<>();
    public ObservableField<String> keyword = new ObservableField<>("");
    /**
     * Set by the caller; in this class it is only passed on to the search page.
     */
    public String applicationType;
    //适配器
    public EvaluateApplicationAdapter adapter;
    /**
     * Is given indexBarItems, which loadServices refills in place and then notifies this adapter
     * about.
     */
    public IndexBarAdapter indexBarAdapter = new IndexBarAdapter(R.layout.item_index_bar, indexBarItems);

    public EvaluateListViewModel(@NonNull Application application) {
        super(application);
    }

    //初始化BindingCommand
    public BindingCommand searchCommand = new BindingCommand(this::openSearch);
    public BindingCommand backCommand = new BindingCommand(this::closePage);

    //打开搜索页面
    private void openSearch() {
        Bundle bundle = new Bundle();
        // The search page receives the type under the "applicationType" key.
        bundle.putString("applicationType", applicationType);
        startActivity(EvaluateSearchActivity.class, bundle);
    }

    //销毁该页面
    private void closePage() {
        finish();
    }

    public void loadApplications(boolean isRefresh) {
        // Only a non-refresh load raises the dialog here. A refresh passes true and skips it, and
        // refreshLayout is handed to DefaultObserver below.
        if (!isRefresh) {
            showDialog();
        }
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        Map<String, Object> signParams = RequestParamsBuilder.getInstance().signParams(params, "/ump/serveCenter/listMobileCommentApplications");
        IdeaApi.getApiService()
                .listMobileCommentApplications(signParams)
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<EvaluateApplicationEntity>>(refreshLayout.get(), this, emptyLayout.get()) {
                    @Override
                    public void onSuccess(SuccessEntity<EvaluateApplicationEntity> data) {
                        // Cleared only on success, so a failed load keeps the previous list.
                        items.clear();
                        for (EvaluateApplicationEntity.ListBean classify : data.getContent().getList()) {
                            // The header text is the group name plus its entry count: a group "A"
                            // with three apps gives "A - 合计3个", followed by the three app items.
                            items.add(new EvaluateApplicationBean(true, classify.getClassifyName() + " - 合计" + classify.getAppList().size() + "个"));
                            for (EvaluateApplicationEntity.ListBean.AppListBean app : classify.getAppList()) {
                                items.add(new EvaluateApplicationBean(app));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Run after filling, so the empty page appears only when the response had
                        // no groups at all; a group with no apps still adds its header.
                        new DefaultPageUtils<EvaluateApplicationBean>().checkEmpty(items, emptyLayout.get());
                    }

                });
    }

    /**
     * Unlike loadApplications, this method shows no loading dialog.
     */
    public void loadServices(){
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        Map<String, Object> signParams = RequestParamsBuilder.getInstance().signParams(params, "/ump/serveCenter/listMobileCommentServicesH5");
        IdeaApi.getApiService()
                .listMobileCommentServices(signParams)
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<EvaluateServerEntity>>(refreshLayout.get(), this, emptyLayout.get()) {
                    @Override
                    public void onSuccess(SuccessEntity<EvaluateServerEntity> data) {
                        items.clear();
                        indexBarItems.clear();
                        // 索引条记录的是每个分组标题在列表中的位置
                        int index = -1;
                        for (EvaluateServerEntity.ListBean classify : data.getContent().getList()) {
                            index++;
                            indexBarItems.add(new IndexBarItem(index, classify.getPy(), index == 0));
                            items.add(new EvaluateApplicationBean(true, classify.getPy() + " - 合计" + classify.getList().size() + "个"));
                            for (EvaluateServerEntity.ListBean.ListBean1 server : classify.getList()) {
                                index++;
                                // Each service is converted to the application item type so that
                                // both loaders share one adapter; getScore must be non-null for
                                // doubleValue to work.
                                items.add(new EvaluateApplicationBean(new EvaluateApplicationEntity.ListBean.AppListBean(server.getApplicationCode(),server.getApplicationName(),
                                        server.getServiceType(),server.getIconPath(),
                                        server.getIsCommented(),server.getScore().doubleValue())));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        indexBarAdapter.notifyDataSetChanged();
                        new DefaultPageUtils<EvaluateApplicationBean>().checkEmpty(items, emptyLayout.get());
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
