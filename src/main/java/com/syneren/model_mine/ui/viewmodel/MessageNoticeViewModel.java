/*
 * Backs the message-notice screen: it fetches the applications whose messages can be switched, and
 * it flips one application's switch on the server. Both calls take the common parameters, sign
 * them for their endpoint path, bind to the screen's lifecycle and deliver results on the main
 * thread. After a successful switch, loadApplications runs again, so the list is fetched anew from
 * the server. The caller's adapter is passed into each call and is notified after the shared list
 * is refilled.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import cn.jpush.android.api.JPushInterface;

import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.home.ApplicationGroupEntity;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.model_mine.ui.adapter.MessageNoticeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.andy.mvvmhabit.binding.command.BindingCommand;
import me.andy.mvvmhabit.base.BaseViewModel;

import org.litepal.LitePalApplication;

public class MessageNoticeViewModel extends BaseViewModel {

    /**
     * The list object is cleared and refilled in place, never swapped, so the ObservableField
     * raises no change event; that is why loadApplications notifies the adapter itself.
     */
    public ObservableField<List<ApplicationGroupEntity.ApplicationsBean>> applications = new ObservableField<>(new ArrayList<>());

    public ObservableField<Integer> noticeState = new ObservableField<>(0);

    public ObservableField<String> title = new ObservableField<>("");

    /**
     * Opens the system notification settings for this app through JPush, using the application
     * context from LitePal rather than an activity.
     */
    public BindingCommand openNotificationSettingsCommand = new BindingCommand(() -> JPushInterface.goToAppNotificationSettings(LitePalApplication.getContext()));


    public MessageNoticeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Has the parameter and throws clause of an RxJava consumer so it can be passed to
     * doOnSubscribe; the subscription argument is ignored.
     */
    private void showProgressDialog(Object o) throws Exception {
        showDialog();
    }


    /**
     * Refills the list when the answer arrives and tells the adapter; until then, and on failure,
     * the rows shown stay as they are.
     */
    public void loadApplications(MessageNoticeAdapter adapter) {
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("pageSize", 0);
        params.put("pageNum", 1);
        IdeaApi.getApiService().applicationGroup(RequestParamsBuilder.getInstance().signParams(params, "/ump/message/applicationGroupAll"))
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<ApplicationGroupEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<ApplicationGroupEntity> entity) {
                        // Replaces the rows, so overlapping reloads do not add up.
                        applications.get().clear();
                        applications.get().addAll(entity.getContent().getApplications());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * After a successful switch the whole list is reloaded rather than patching the changed row.
     */
    public void switchMessage(MessageNoticeAdapter adapter, String applicationCode, String toState) {
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("applicationCode", applicationCode);
        params.put("toState", toState);
        IdeaApi.getApiService().messageSwitch(RequestParamsBuilder.getInstance().signParams(params, "/ump/message/switch"))
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .doOnSubscribe(o -> showProgressDialog(o))
                .subscribe(new DefaultObserver<SuccessEntity<ApplicationGroupEntity>>(MessageNoticeViewModel.this) {
                    @Override
                    public void onSuccess(SuccessEntity<ApplicationGroupEntity> entity) {
                        // The switch response body is not read; the fresh list comes from a second
                        // request, which shows no progress dialog of its own.
                        loadApplications(adapter);
                    }
                });
    }
}
