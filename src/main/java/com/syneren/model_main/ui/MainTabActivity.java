/*
 * Hosts the app's bottom-tab screen. Tab entries are read from the LitePal MainTab table and bound
 * onto five TabView slots. A tap either switches among four fragments that share the R.id.main_vp
 * container and are created on first use, or goes out to a URL or another application. Every
 * switch opens a transaction, hides each fragment created so far, adds or shows the target,
 * commits, and then restyles the status bar. A String bus subscription made in initData drives
 * badge refreshes, a tab switch, finishing the activity and a permission request; it is removed in
 * onDestroy.
 */
package com.syneren.model_main.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.syneren.librarybase.enumeration.FragmentEnum;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.home.CountEntity;
import com.syneren.librarybase.sqlite.litepal.MainTab;
import com.syneren.librarybase.util.AppConfig;
import com.syneren.librarybase.util.AppLaunchHelper;
import com.syneren.librarybase.util.AppStateHelper;
import com.syneren.librarybase.util.ProtocolOpener;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.librarybase.util.ToastUtil;
import com.syneren.librarybase.view.TabGroupView;
import com.syneren.librarybase.view.TabView;
import com.syneren.model_main.BR;
import com.syneren.model_main.R;
import com.syneren.model_main.databinding.AcitivityMainTabBinding;
import com.syneren.model_main.ui.popup.QXSQPopupwindow;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.andy.mvvmhabit.bus.RxSubscriptions;
import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.base.BaseApplication;
import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.util.StatusBarUtils;
import me.andy.mvvmhabit.util.LogUtils;

import org.litepal.LitePal;

/**
 * ARouter reaches this activity through this path string, so a caller navigating to
 * "/model_main/MainActivity" lands here.
 */
@Route(path = "/model_main/MainActivity")
public class MainTabActivity extends BaseActivity<AcitivityMainTabBinding, BaseViewModel> implements TabGroupView.OnItemClickListener {
    /**
     * Holds the five TabView slots in layout order. Index i here matches index i in mainTabs,
     * which the binding loop and badge index rely on.
     */
    private List<TabView> tabViews = new ArrayList<>();
    /**
     * MainTab rows in the order LitePal.findAll returns them; onTabItemClick looks up the tapped
     * position here.
     */
    private List<MainTab> mainTabs = new ArrayList<>();
    /**
     * The four fragments stay null until their show method first runs, so hideAllFragments and
     * each show method must null-check them.
     */
    private Fragment homeFragment;
    private Fragment exploreFragment;
    private Fragment messageFragment;
    private Fragment mineFragment;
    private Disposable disposable;
    /**
     * Stays 0 until initTabs finds an entry whose redirect action is MESSAGE; refreshMessageCount
     * puts the badge on this index.
     */
    private int messageTabIndex;
    private FragmentManager fragmentManager;
    /**
     * Starts at 0, so the first back press always falls outside the two-second window and only
     * shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Reassigned by every show method before use; it keeps no state between switches.
     */
    private FragmentTransaction transaction;

    /**
     * Only fragments already created can be hidden. Because all four sit in the same container,
     * skipping this step would leave the previous fragment drawn under the new one.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (exploreFragment != null) {
            transaction.hide(exploreFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    // 显示发现界面
    private void showExploreFragment() {
        try {
            // 开启事务
            transaction = fragmentManager.beginTransaction();
            // 隐藏所有的Fragment
            hideAllFragments(transaction);
            // First request creates the fragment through ARouter and adds it; later requests only
            // show the existing instance, so its state survives tab switches.
            if (exploreFragment == null) {
                exploreFragment = (Fragment) ARouter.getInstance().build("/model_explore/ExploreFragment").navigation();
                transaction.add(R.id.main_vp, exploreFragment);
            } else {
                // This event is posted only when explore is asked for while it is already
                // showing. A first tap, when the fragment is still hidden, only shows it.
                if (exploreFragment.isVisible()) {
                    me.andy.mvvmhabit.bus.MessageBus.getDefault().post(FragmentEnum.EXPLORE);
                }
                // 显示发现Fragment
                transaction.show(exploreFragment);
            }
            // 提交事务
            transaction.commit();
        } catch (Exception e) {
            // A failed transaction is only logged; the status bar is still restyled below, whether
            // or not the switch happened.
            LogUtils.e(e.toString());
        }
        setStatusBarStyle(false);
    }

    /**
     * Must run before any show method, because it sets fragmentManager. Then it loads tab rows,
     * colours the tabs, binds each row to its slot and sizes the status-bar placeholder.
     */
    private void initTabs() {
        //设置入口界面
        fragmentManager = getSupportFragmentManager();
        String startFragment = SPUtils.getInstance().getString("defaultHeaderAction");
        // The stored value picks the first fragment. A value matching none of the four cases
        // leaves the container empty until a tab is tapped.
        switch (startFragment) {
            case "HEADER":
                showHomeFragment();
                break;
            case "EXPLORE":
                showExploreFragment();
                break;
            case "MYSELF":
                showMineFragment();
                break;
            case "MESSAGE":
                showMessageFragment();
                break;
        }

        mainTabs.addAll(LitePal.findAll(MainTab.class));
        // A colour string that Color.parseColor rejects is swallowed here, so the tabs keep their
        // default selected colour.
        try {
            if (!AppStateHelper.getInstance().isEmpty(AppConfig.getInstance().getTabSelectColor())) {
                binding.firstTab.setmTabSelectColor(Color.parseColor(AppConfig.getInstance().getTabSelectColor()));
                binding.secondTab.setmTabSelectColor(Color.parseColor(AppConfig.getInstance().getTabSelectColor()));
                binding.thirdTab.setmTabSelectColor(Color.parseColor(AppConfig.getInstance().getTabSelectColor()));
                binding.fourthTab.setmTabSelectColor(Color.parseColor(AppConfig.getInstance().getTabSelectColor()));
                binding.fifthTab.setmTabSelectColor(Color.parseColor(AppConfig.getInstance().getTabSelectColor()));
            }
        } catch (Exception ignored) {
        }

        //默认不支持Tab超过5个 新增时候此处需要修改
        tabViews.add(binding.firstTab);
        tabViews.add(binding.secondTab);
        tabViews.add(binding.thirdTab);
        tabViews.add(binding.fourthTab);
        tabViews.add(binding.fifthTab);
        // With four or fewer rows the fifth slot is hidden. For example, 4 rows fill slots 0 to 3
        // and slot 4 disappears.
        if (mainTabs.size() <= 4) {
            binding.fifthTab.setVisibility(View.GONE);
        } else {
            binding.fifthTab.setVisibility(View.VISIBLE);
        }

        //初始化底部导航Tab
        for (int i = 0; i < mainTabs.size(); i++) {
            // The count request is only started here when a MESSAGE entry exists, and it starts
            // after messageTabIndex is set so the badge lands on that tab.
            if ("MESSAGE".equals(mainTabs.get(i).getRedirectAction())) {
                messageTabIndex = i;
                me.andy.mvvmhabit.util.LogUtils.d(messageTabIndex);
                refreshMessageCount();
            }
            tabViews.get(i).setmTabName(mainTabs.get(i).getName());
            tabViews.get(i).setmTabIcon(mainTabs.get(i).getUncheckedIconPath());
            tabViews.get(i).setmTabSelectIcon(mainTabs.get(i).getCheckedIconPath());
            tabViews.get(i).setRedirectAction(mainTabs.get(i).getRedirectAction());
            // Every row flagged as default is checked. This is separate from the fragment chosen
            // by defaultHeaderAction above.
            if (mainTabs.get(i).isDefault()) {
                tabViews.get(i).setChecked(true);
            }
            tabViews.get(i).refreshView();
        }
        //适配沉浸式状态栏颜色
        StatusBarUtils.immersive(getWindow());
        StatusBarUtils.setColor(this, Color.parseColor(AppConfig.getInstance().getStatusBarColor()), 0);
        //状态栏占位高度
        LinearLayout.LayoutParams paramStatusBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.blankj.utilcode.util.BarUtils.getStatusBarHeight());
        binding.statusBarView.setBackgroundColor(Color.parseColor(AppConfig.getInstance().getStatusBarColor()));
        binding.statusBarView.setLayoutParams(paramStatusBar);
    }

    // 显示首页界面
    private void showHomeFragment() {
        try {
            // 开启事务
            transaction = fragmentManager.beginTransaction();
            // 隐藏所有的Fragment
            hideAllFragments(transaction);
            if (homeFragment == null) {
                homeFragment = (Fragment) ARouter.getInstance().build("/model_homepage/FragmentHomePage").navigation();
                transaction.add(R.id.main_vp, homeFragment);
            } else {
                // Mirrors the explore case: the HOME event is posted only when home is tapped
                // while it is already showing.
                if (homeFragment.isVisible()) {
                    me.andy.mvvmhabit.bus.MessageBus.getDefault().post(FragmentEnum.HOME);
                }
                // 显示首页Fragment
                transaction.show(homeFragment);
            }
            // 提交事务
            transaction.commit();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        setStatusBarStyle(false);
    }

    // 显示消息界面
    private void showMessageFragment() {
        try {
            // 开启事务
            transaction = fragmentManager.beginTransaction();
            // 隐藏所有的Fragment
            hideAllFragments(transaction);
            if (messageFragment == null) {
                messageFragment = (Fragment) ARouter.getInstance().build("/model_message/MessageFragment").navigation();
                transaction.add(R.id.main_vp, messageFragment);
            } else {
                // 显示消息Fragment
                transaction.show(messageFragment);
            }
            // 提交事务
            transaction.commit();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        // Home, explore and message all use the coloured status bar; only the mine tab switches to
        // the transparent style.
        setStatusBarStyle(false);
    }

    // 显示我的界面
    private void showMineFragment() {
        try {
            // 开启事务
            transaction = fragmentManager.beginTransaction();
            // 隐藏所有的Fragment
            hideAllFragments(transaction);
            if (mineFragment == null) {
                mineFragment = (Fragment) ARouter.getInstance().build("/model_mine/FragmentMine").navigation();
                transaction.add(R.id.main_vp, mineFragment);
            } else {
                // 显示我的Fragment
                transaction.show(mineFragment);
            }
            // 提交事务
            transaction.commit();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        setStatusBarStyle(true);
    }

    /**
     * An empty string is ignored. Each recognised string runs one action, and unknown strings do
     * nothing. The first two strings both lead to a badge refresh.
     */
    private void handleRxEvent(String s) throws Exception {
        if (AppStateHelper.getInstance().isEmpty(s)) {
            return;
        }
        if ("接收到新推送消息".equals(s)) {
            refreshMessageCount();
        } else if ("消息条数".equals(s)) {
            refreshMessageCount();
        } else if ("添加收藏".equals(s)) { // 切换发现栏目
            showExploreFragment();
            for (TabView tabView : tabViews) {
                tabView.setChecked(false);
            }
            tabViews.get(1).setChecked(true);
        } else if ("重新登录".equals(s)) {
            ActivityUtils.finishActivity(this);
        } else if ("showQXSQ".equals(s)) {
            requestPermissions(this);
        }
    }

    /**
     * The styling applies only on API 23 and above; older devices keep whatever bar initTabs set.
     * The mine tab hides the placeholder and makes the bar transparent; the others show the
     * placeholder and paint the configured colour. In both cases light-mode icons follow the
     * brightness of the configured colour.
     */
    private void setStatusBarStyle(boolean isMineTab) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isMineTab) {
                binding.statusBarView.setVisibility(View.GONE);
                StatusBarUtils.setTransparent(this);
            } else {
                StatusBarUtils.setColor(this, Color.parseColor(AppConfig.getInstance().getStatusBarColor()), 0);
                binding.statusBarView.setVisibility(View.VISIBLE);
            }
            StatusBarUtils.setLightMode(getWindow(), isLightColor(AppConfig.getInstance().getStatusBarColor()));
        }

    }

    /**
     * The common params are signed together with the count path, and the request is bound to
     * DESTROY so a response arriving after the activity is gone is not delivered.
     */
    private void refreshMessageCount() {
        //消息数量
        IdeaApi.getApiService()
                .countMessage(RequestParamsBuilder
                        .getInstance()
                        .signParams(RequestParamsBuilder.getInstance().getCommonParams(), "/ump/message/countMessage"))
                .compose(RxTransformers.applyIoMainSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<SuccessEntity<CountEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<CountEntity> response) {
                        // An AtomicInteger is used because the forEach lambda cannot reassign a
                        // local int.
                        AtomicInteger count = new AtomicInteger();
                        response.getContent().getCountList().forEach(value -> {
                            int notDeal = value.getNotDeal();
                            int notRead = value.getNotRead();
                            // WAIT_TO_DEAL entries add their notDeal value and every other
                            // category adds notRead. For example, WAIT_TO_DEAL with notDeal 3 plus
                            // another category with notRead 2 gives a badge of 5.
                            if (value.getMessageCategory().equals("WAIT_TO_DEAL")) {
                                count.set(count.get() + notDeal);
                            } else {
                                count.set(count.get() + notRead);
                            }
                        });
                        binding.tabGroupView.setBadgeCount(messageTabIndex, count.get());
                    }
                });
    }

    /**
     * The context argument is used only for the failure toasts; RxPermissions is built on this
     * activity.
     */
    private void requestPermissions(Context context) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(context, "获取权限失败", false);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Boolean value) {
                        // RxPermissions emits a single combined result here. false means at least
                        // one of the five permissions was denied, and that case shows the same
                        // toast as an error.
                        if (!value) {
                            ToastUtil.show(context, "获取权限失败", false);
                        }
                    }
                });
    }

    @Override
    public void onTabItemClick(TabView tabView, int position) {
        // A string event is posted on every tap, before the redirect type is examined, so
        // listeners see it even when the tap leaves the app.
        me.andy.mvvmhabit.bus.MessageBus.getDefault().post("SANFOR_CHECK_LINE");
        //根据跳转方式执行跳转
        switch (mainTabs.get(position).getRedirectType()) {
            case "DEFAULT":
                switch (mainTabs.get(position).getRedirectAction()) {
                    case "HEADER":
                        showHomeFragment();
                        break;
                    case "MESSAGE":
                        showMessageFragment();
                        break;
                    case "EXPLORE":
                        showExploreFragment();
                        break;
                    case "MYSELF":
                        showMineFragment();
                        break;
                }
                break;
            case "URL":
                ProtocolOpener.getInstance().openProtocol(this, mainTabs.get(position).getRedirectAction());
                break;
            case "APPLICATION":
                // The application context is passed rather than this activity. The tab's name,
                // service type, visit ident and online/offline types travel with the action.
                AppLaunchHelper.getInstance().openApplication(BaseApplication.getInstance().getBaseContext(),
                        mainTabs.get(position).getServiceType(),
                        mainTabs.get(position).getRedirectAction(), mainTabs.get(position).getName(),
                        mainTabs.get(position).getMobileVisitIdent(),
                        mainTabs.get(position).getOnlineAndOfflineTypes());
                break;
        }
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.acitivity_main_tab;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // Tabs are bound before the listener is attached, so setting the checked state during
        // setup cannot trigger a navigation.
        initTabs();
        binding.tabGroupView.setOnItemClickListener(this);
        // A non-empty stored url is opened straight away, on top of the tab screen.
        if (!AppStateHelper.getInstance().isEmpty(SPUtils.getInstance().getString("url"))) {
            ProtocolOpener.getInstance().openProtocol(this, SPUtils.getInstance().getString("url"));
        }

        // The subscription is registered with RxSubscriptions here and released in onDestroy, so events stop
        // once the activity is gone.
        disposable = me.andy.mvvmhabit.bus.MessageBus.getDefault().toObservable(String.class)
                .subscribe(s -> handleRxEvent(s));
        RxSubscriptions.add(disposable);

        // getBoolean returns false when the key is absent, so the popup appears until something
        // stores true under showQXSQ.
        if (!SPUtils.getInstance().getBoolean("showQXSQ")) {
            new QXSQPopupwindow(this).showPopupWindow();
        }
        // Started here and stopped in onDestroy, so the monitor lives only as long as this
        // activity.
        intranet.vpn.auth.IntranetVpnManager.startStatusMonitor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxSubscriptions.remove(disposable);
        intranet.vpn.auth.IntranetVpnManager.stopStatusMonitor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // The gap is measured from the last toast. For example, presses at t=10000 and t=11500
            // are 1500 ms apart, so the second press clears all subscriptions and exits. A second
            // press 2500 ms later toasts again instead.
            if ((currentTime - lastBackPressTime) > 2000) {
                ToastUtil.show(this, "再按一次退出程序");
                lastBackPressTime = currentTime;
                return true;
            } else {
                RxSubscriptions.clear();
                me.andy.mvvmhabit.base.AppManager.getAppManager().appExit();
            }
        }
        // Reached for non-back keys, and also after appExit on the exit path, so the default
        // handling still runs.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 根据颜色亮度判断是否为浅色
    public boolean isLightColor(String color) {
        int parseColor = Color.parseColor(color);
        return (int) (Color.red(parseColor) * 0.299 + Color.green(parseColor) * 0.587 + Color.blue(parseColor) * 0.114) >= 192;
    }
}
