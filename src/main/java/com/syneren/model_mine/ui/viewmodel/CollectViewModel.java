/*
 * Shows the user's collected applications and saves the collection back to the server.
 * loadCollects clears collectList and refills it by flattening every group of the response,
 * notifying the adapter passed in. saveCollects sends whatever collectList holds at that moment,
 * in its current order, as one comma-joined code string. It then posts a refresh message, shows a
 * success popup and closes the page a second later. emptyLayout must be set before loading because
 * the load callback uses it.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.syneren.librarybase.default_page.EmptyLayout;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.popupwindow.TipsPopup;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.adapter.CollectAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.bus.MessageBus;

import org.litepal.LitePalApplication;

/**
 * Desc　　：收藏ViewModel
 **/
public class CollectViewModel extends BaseViewModel {
    public ObservableField<List<ApplicationListEntity.ListBeanX.ListBean>> collectList = new ObservableField<>(new ArrayList<>());
    public ObservableField<String> emptyHint = new ObservableField<>("暂无数据");
    public ObservableField<EmptyLayout> emptyLayout = new ObservableField<>();

    public CollectViewModel(@NonNull Application application) {
        super(application);
    }

    private void showLoadingForLoad(Object o) throws Exception {
        showDialog();
    }

    private void showLoadingForSave(Object o) throws Exception {
        showDialog();
    }

    public void loadCollects(CollectAdapter adapter) {
        // Cleared before the request is made, so the old entries are gone even if the request
        // fails.
        collectList.get().clear();
        Map<String, Object> commonParams = RequestParamsBuilder.getInstance().getCommonParams();
        Map<String, Object> signParams = RequestParamsBuilder.getInstance().signParams(commonParams, "/ump/officeHallPageHome/mobileApplicationCollects");
        IdeaApi.getApiService()
                .mobileApplicationCollects(signParams)
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .doOnSubscribe(this::showLoadingForLoad)
                .subscribe(new DefaultObserver<SuccessEntity<ApplicationListEntity>>(this, emptyLayout.get()) {
                    @Override
                    public void onSuccess(SuccessEntity<ApplicationListEntity> data) {
                        // Each group's entries are appended into one flat list, and the adapter is
                        // notified after every group; a response with no groups never notifies it
                        // here.
                        for (ApplicationListEntity.ListBeanX listBeanX : data.getContent().getList()) {
                            collectList.get().addAll(listBeanX.getList());
                            adapter.notifyDataSetChanged();
                        }

                        // Checked after flattening, so groups that exist but hold no entries still
                        // lead to the no-collection page.
                        if (collectList.get().size() == 0){
                            emptyLayout.get().showEmpty(R.mipmap.no_collect_icon, "暂无收藏");
                        }
                    }

                });
    }

    public void saveCollects() {
        // Each code is followed by a comma, so codes A and B become "A,B," with a trailing comma;
        // an empty list sends an empty string.
        StringBuilder builder = new StringBuilder();
        for (ApplicationListEntity.ListBeanX.ListBean listBean : collectList.get()) {
            builder.append(listBean.getApplicationCode());
            builder.append(",");
        }
        Map<String, Object> commonParams = RequestParamsBuilder.getInstance().getCommonParams();
        commonParams.put("appCodes",builder.toString());
        Map<String, Object> signParams = RequestParamsBuilder.getInstance().signParams(commonParams, "/ump/applicationCollect/collectAppsAppEnd");

        IdeaApi.getApiService()
                .putApplicationCollectListAppEnd(signParams)
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .doOnSubscribe(this::showLoadingForSave)
                .subscribe(new DefaultObserver<SuccessEntity>(this) {
                    @Override
                    public void onSuccess(SuccessEntity data) {
                        // The refresh request is posted on MessageBus as a plain string.
                        MessageBus.getDefault().post("刷新首页服务应用列表数据");
                        TipsPopup popup = new TipsPopup(LitePalApplication.getContext(), "操作成功", R.mipmap.tips_success_icon);
                        popup.showPopupWindow();
                        // The no-argument Handler binds to the calling thread's Looper. After
                        // 1,000 ms it dismisses the popup and finishes the page, so the success
                        // popup stays visible for one second.
                        new Handler().postDelayed(() -> {
                            popup.dismiss();
                            finish();
                        }, 1000);
                    }

                });
    }

}
