package com.syneren.model_user_info;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.login.CheckAccountEntity;
import com.syneren.librarybase.sqlite.litepal.UserInfo;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.trello.rxlifecycle2.LifecycleTransformer;

import me.andy.mvvmhabit.base.BaseViewModel;

/**
 * The logged-in user: the account the login page hands over, and the user info loaded with it,
 * after which the main tabs open.
 */
public class UserInfoManager {

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /** Stores the account (its token goes with every request from now on). */
    public void setAccount(CheckAccountEntity entity) {
        UserManager.getInstance().saveAccount(entity.getContent());
    }

    /**
     * Fetches the user info, stores it and opens the main tabs. A log-in-again code clears the
     * user and restarts the launch flow, which ends on the login page (DefaultObserver).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadUserInfo(LifecycleTransformer<Object> transformer, BaseViewModel viewModel) {
        // the transformer ends the stream with its screen, whatever the stream's type
        LifecycleTransformer<SuccessEntity<UserInfo>> untilScreenEnds = (LifecycleTransformer) transformer;
        viewModel.showDialog();
        IdeaApi.getApiService().getUserInfo(RequestParamsBuilder.getInstance().signParams(
                        RequestParamsBuilder.getInstance().getCommonParams(), "/ump/user/front/userInfo"))
                .compose(untilScreenEnds)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<UserInfo>>(viewModel) {
                    @Override
                    public void onSuccess(SuccessEntity<UserInfo> response) {
                        UserManager.getInstance().saveUserInfo(response.getContent());
                        ARouter.getInstance().build("/model_main/MainActivity").navigation();
                    }
                });
    }
}
