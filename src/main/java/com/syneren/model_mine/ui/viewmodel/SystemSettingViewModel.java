/*
 * Drives the system settings page. onCreate fills settingItems with CacheMenuItemViewModel rows,
 * which the list shows through item_system_setting with each row bound as BR.viewModel.
 * logoutConfirmCommand shows the exit popup, and logout() calls the server's logout endpoint and
 * resets local state once the call succeeds. Each row subscribes to message-bus strings as it is
 * created, so the rows handle clean-up and account reset themselves, not this class.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.enumerate.AuthTypeEnum;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.popupwindow.ChoiceTipsPopupNoTitle;
import com.syneren.librarybase.util.LogoutHelper;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.startup.AppInitializer;
import com.syneren.model_mine.ui.bean.StringPair;

import java.util.Map;

import me.andy.mvvmhabit.binding.command.BindingCommand;
import me.andy.mvvmhabit.base.BaseViewModel;

import org.litepal.LitePalApplication;

/**
 * 系统页面
 */
public class SystemSettingViewModel extends BaseViewModel {
    /**
     * Only shows the confirmation popup; logout is not called here.
     */
    public BindingCommand logoutConfirmCommand = new BindingCommand(() -> {
        // The popup is built with the application context, not an activity.
        ChoiceTipsPopupNoTitle choiceTipsPopup = new ChoiceTipsPopupNoTitle(LitePalApplication.getContext(), "确定退出登录？");
        choiceTipsPopup.showPopupWindow();
    });

    public ObservableList<CacheMenuItemViewModel> settingItems = new ObservableArrayList<>();
    public me.tatarka.bindingcollectionadapter2.ItemBinding<CacheMenuItemViewModel> itemBinding = me.tatarka.bindingcollectionadapter2.ItemBinding.of(BR.viewModel, R.layout.item_system_setting);


    public SystemSettingViewModel(@NonNull Application application) {
        super(application);


    }


    /**
     * 退出登录
     */
    public void logout() {
        // Adds a fixed appKey to the common parameters, then signs them with the logout path.
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("appKey", "mobileplatform");
        IdeaApi.getApiService().logout(RequestParamsBuilder.getInstance().signParams(params, "/ump/user/front/logout"))
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<?>>() {

                    @Override
                    public void onSuccess(SuccessEntity<?> entity) {
                        // Same local reset order as the account reset in CacheMenuItemViewModel:
                        // app re-initialisation, VPN logout, then LogoutHelper.
                        AppInitializer.initApp();
                        intranet.vpn.auth.IntranetVpnManager.logout();
                        LogoutHelper.onLogout();

                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The order of insertion is the order on screen.
        settingItems.add(new CacheMenuItemViewModel(this, new StringPair("身份管理", "/model_mine/IDMActivity")));
        String authType = SPUtils.getInstance().getString("AUTH_SOURCE");
        // "账号绑定" appears only when AUTH_SOURCE equals the NONE or CAS_PLUS code; otherwise the
        // list has seven rows instead of eight.
        if (AuthTypeEnum.NONE.getCode().equals(authType) || AuthTypeEnum.CAS_PLUS.getCode().equals(authType)) {
            settingItems.add(new CacheMenuItemViewModel(this, new StringPair("账号绑定", "/model_mine/BindingAccountActivity")));
        }
        settingItems.add(new CacheMenuItemViewModel(this, new StringPair("修改密码", "/model_mine/ChangePasswordActivity")));
        settingItems.add(new CacheMenuItemViewModel(this, new StringPair("消息通知", "/model_mine/MessageNoticeActivity")));
        // An empty title and route give a row whose leading view is hidden and which does nothing
        // when tapped.
        settingItems.add(new CacheMenuItemViewModel(this, new StringPair("", "")));
        settingItems.add(new CacheMenuItemViewModel(this, new StringPair("关于我们", "/model_mine/AboutUsActivity")));
        // These last two rows have empty routes; CacheMenuItemViewModel handles them by title,
        // through popups and message-bus confirmations.
        settingItems.add(new CacheMenuItemViewModel(this, new StringPair("空间清理", "")));
        settingItems.add(new CacheMenuItemViewModel(this, new StringPair("注销账号", "")));

    }


}
