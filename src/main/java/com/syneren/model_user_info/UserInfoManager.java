package com.syneren.model_user_info;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.RequestSender;
import com.syneren.librarybase.net.entity.MainTabEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.login.CheckAccountEntity;
import com.syneren.librarybase.sqlite.litepal.MainTab;
import com.syneren.librarybase.sqlite.litepal.UserInfo;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.RxTransformers;
import com.trello.rxlifecycle2.LifecycleTransformer;

import me.andy.mvvmhabit.base.BaseViewModel;

import org.litepal.LitePal;

/**
 * The logged-in user: the account the login page hands over, and the user info loaded with it,
 * then the main tabs' configuration, after which the main tabs open.
 */
public class UserInfoManager {

    /**
     * Built eagerly. The class keeps no state of its own; it only reaches the stores and the API.
     */
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /** Stores the account (its token goes with every request from now on). */
    public void setAccount(CheckAccountEntity entity) {
        // getContent() is stored as it is; a null entity throws here.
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
        IdeaApi.getApiService().getUserInfo(RequestSender.signed("/ump/user/front/userInfo"))
                .compose(untilScreenEnds)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<UserInfo>>(viewModel) {
                    @Override
                    public void onSuccess(SuccessEntity<UserInfo> response) {
                        UserManager.getInstance().saveUserInfo(response.getContent());
                        // The tabs load only after the user info is saved, so the tab screen finds
                        // it. The same transformer is reused, cast to the new stream's type.
                        loadMainTabs((LifecycleTransformer) transformer);
                    }
                });
    }

    /** Fetches and stores the main tabs' configuration, then opens the main tabs (with the stored one if this fails). */
    private void loadMainTabs(LifecycleTransformer<SuccessEntity<MainTabEntity>> untilScreenEnds) {
        // Any failure still opens the main tabs, with whatever configuration was stored before.
        IdeaApi.getApiService().getAppNavigation(RequestSender.signed("/ump/configAppNavigation/getAppNavigation"))
                .compose(untilScreenEnds)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(response -> {
                    // Only a response with code "40001" replaces the stored configuration. Any
                    // other code keeps the old one and still opens the tabs.
                    if ("40001".equals(response.getCode())) {
                        saveMainTabs(response.getContent());
                    }
                    openMainTabs();
                }, error -> openMainTabs());
    }

    private static void openMainTabs() {
        ARouter.getInstance().build("/model_main/MainActivity").navigation();
    }

    /**
     * Stores the configuration where the main tabs read it: a MainTab row per tab in order (the
     * default one is the tab whose action is defaultHeaderAction), and the start tab, the intranet
     * switch and the colours as preferences.
     */
    private static void saveMainTabs(MainTabEntity config) {
        // All old rows are deleted first, so tabs dropped from the list disappear; the rows are
        // saved in list order.
        LitePal.deleteAll(MainTab.class);
        for (MainTabEntity.ListBean item : config.getList()) {
            MainTab tab = new MainTab();
            tab.setName(item.getName());
            tab.setRedirectType(item.getRedirectType());
            tab.setRedirectAction(item.getRedirectAction());
            tab.setServiceType(item.getServiceType());
            tab.setOnlineAndOfflineTypes(item.getOnlineAndOfflineTypes());
            tab.setCheckedIconPath(item.getCheckedIconPath());
            tab.setUncheckedIconPath(item.getUncheckedIconPath());
            tab.setMobileVisitIdent(item.getMobileVisitIdent());
            // A tab with no action is never the default. If no action matches, no row is default;
            // if several share the action, all are.
            tab.setDefault(item.getRedirectAction() != null && item.getRedirectAction().equals(config.getDefaultHeaderAction()));
            tab.save();
        }
        // A missing extendAttr becomes an empty bean, so the three preferences below get its
        // getters' values instead of throwing.
        MainTabEntity.ExtendAttrBean attributes = config.getExtendAttr() != null ? config.getExtendAttr() : new MainTabEntity.ExtendAttrBean();
        // Stored even when no tab matched it.
        SPUtils.getInstance().put("defaultHeaderAction", config.getDefaultHeaderAction());
        SPUtils.getInstance().put("VIRTUAL_LINK_FUN_STATUS", attributes.getVirtualLinkFunStatus());
        SPUtils.getInstance().put("TAB_SELECT_COLOR", attributes.getTabSelectColor());
        SPUtils.getInstance().put("STATUS_BAR_COLOR", attributes.getStatusBarColor());
    }
}
