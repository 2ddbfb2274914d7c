/*
 * Searches evaluable applications or services by name and shows the matches as one flat list with
 * no group headers. search checks serviceName, then picks the application or service request by
 * searchType. Each request fills appList from its response, converting services to the application
 * item type, and then notifies adapter. searchEditText, emptyLayout and adapter are read without
 * null checks, so the view must set them before the commands run. clearSearch empties the field
 * and the results together.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.blankj.utilcode.util.KeyboardUtils;
import com.syneren.librarybase.default_page.DefaultPageUtils;
import com.syneren.librarybase.default_page.EmptyLayout;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.mine.EvaluateApplicationEntity;
import com.syneren.librarybase.net.entity.mine.EvaluateServerEntity;
import com.syneren.librarybase.util.AppStateHelper;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.librarybase.util.ToastUtil;
import com.syneren.model_mine.ui.adapter.EvaluateSearchAdapter;

import java.util.Map;

import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.binding.command.BindingCommand;

import org.litepal.LitePalApplication;

/**
 * Desc　　：评价搜索ViewModel
 **/
public class EvaluateSearchViewModel extends BaseViewModel {
    public ObservableField<EditText> searchEditText = new ObservableField<>();
    public ObservableField<EmptyLayout> emptyLayout = new ObservableField<>();
    public ObservableField<String> keyword = new ObservableField<>("");
    public ObservableField<String> serviceName = new ObservableField<>("");
    /**
     * Starts hidden; nothing in this class changes it.
     */
    public ObservableField<Integer> clearVisibility = new ObservableField<>(View.GONE);

    public ObservableList<EvaluateApplicationEntity.ListBean.AppListBean> appList = new ObservableArrayList<>();

    /**
     * Only the exact string "APPLICATION" selects applications. Any other value, including null,
     * searches services, both for the toast text and for the request.
     */
    public String searchType;
    //适配器
    public EvaluateSearchAdapter adapter;

    public EvaluateSearchViewModel(@NonNull Application application) {
        super(application);
    }

    //初始化BindingCommand
    public BindingCommand searchCommand = new BindingCommand(this::search);
    public BindingCommand backCommand = new BindingCommand(this::closeSearch);
    public BindingCommand clearCommand = new BindingCommand(this::clearSearch);

    private void closeSearch() {
        KeyboardUtils.hideSoftInput(searchEditText.get());
        finish();
    }

    //清空搜索栏及搜索结果
    private void clearSearch() {
        // Hides the empty page, clears the field text and the results, then notifies the adapter;
        // no request is sent.
        emptyLayout.get().hide();
        searchEditText.get().setText("");
        appList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * params already carries serviceName from search. Both loaders only sign it and call the same
     * endpoints as the evaluation list page.
     */
    private void loadApplications(Map<String, Object> params) {
        Map<String, Object> signParams = RequestParamsBuilder.getInstance().signParams(params, "/ump/serveCenter/listMobileCommentApplications");
        IdeaApi.getApiService()
                .listMobileCommentApplications(signParams)
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<EvaluateApplicationEntity>>(this, emptyLayout.get()) {
                    @Override
                    public void onSuccess(SuccessEntity<EvaluateApplicationEntity> data) {
                        // Cleared only on success, so a failed search keeps the earlier results.
                        appList.clear();
                        for (EvaluateApplicationEntity.ListBean group : data.getContent().getList()) {
                            // Groups are flattened with no header items, unlike on the sectioned
                            // list page.
                            appList.addAll(group.getAppList());
                        }
                        adapter.notifyDataSetChanged();
                        new DefaultPageUtils<EvaluateApplicationEntity.ListBean.AppListBean>().checkEmpty(appList, emptyLayout.get());
                    }

                });
    }

    private void loadServices(Map<String, Object> params) {
        Map<String, Object> signParams = RequestParamsBuilder.getInstance().signParams(params, "/ump/serveCenter/listMobileCommentServicesH5");
        IdeaApi.getApiService()
                .listMobileCommentServices(signParams)
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<EvaluateServerEntity>>(this, emptyLayout.get()) {
                    @Override
                    public void onSuccess(SuccessEntity<EvaluateServerEntity> data) {
                        appList.clear();
                        for (EvaluateServerEntity.ListBean group : data.getContent().getList()) {
                            for (EvaluateServerEntity.ListBean.ListBean1 server : group.getList()) {
                                // Services are converted to the application item so that appList
                                // holds one type; getScore must be non-null for doubleValue to
                                // work.
                                appList.add(new EvaluateApplicationEntity.ListBean.AppListBean(server.getApplicationCode(), server.getApplicationName(),
                                        server.getServiceType(), server.getIconPath(),
                                        server.getIsCommented(), server.getScore().doubleValue()));
                            }

                        }
                        adapter.notifyDataSetChanged();
                        // Checked after notifying, so an empty result set shows the empty page.
                        new DefaultPageUtils<EvaluateApplicationEntity.ListBean.AppListBean>().checkEmpty(appList, emptyLayout.get());
                    }

                });
    }

    public void search() {
        // When the helper reports serviceName as empty, only a toast is shown and no request is
        // sent; the toast wording depends on searchType.
        if (AppStateHelper.getInstance().isEmpty(serviceName.get())) {
            if ("APPLICATION".equals(searchType)) {
                ToastUtil.show(LitePalApplication.getContext(), "请输入你要评价的应用");
            } else {
                ToastUtil.show(LitePalApplication.getContext(), "请输入你要评价的服务");
            }
        } else {
            // The common params gain serviceName, then the search type picks the loader; neither
            // path shows a loading dialog.
            Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
            params.put("serviceName", serviceName.get());
            if ("APPLICATION".equals(searchType)) {
                loadApplications(params);
            } else {
                loadServices(params);
            }
        }
    }

}
