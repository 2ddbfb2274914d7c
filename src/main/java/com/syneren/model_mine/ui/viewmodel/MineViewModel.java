/*
 * Drives the "mine" tab: it shows the signed-in user's header, a list of grouped entries, and an
 * intranet card whose state comes from a reachability probe. On each onResume it clears mineItems
 * and refetches the user's widgets. Whatever the outcome, two fixed groups are added first, then
 * one group per server widget list, and showItems either attaches the adapter or notifies it.
 * checkIntranetStatus probes an intranet address returned by the server and records the result
 * both in the bound status fields and in SPUtils under INTRANET_OR_NOT_TAG. The owner must set
 * context and recyclerView before any response arrives.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.syneren.librarybase.enumerate.YesOrNOEnum;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.InsideConnectUrlEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.mine.MyWidgetEntity;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.sqlite.litepal.cache.ApplicationVisitIdentCache;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.librarybase.util.ThemeManager;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.activity.ProfileActivity;
import com.syneren.model_mine.ui.activity.SystemSettingActivity;
import com.syneren.model_mine.ui.adapter.MineAdapter;
import com.syneren.model_mine.ui.bean.GroupingItem;
import com.syneren.model_mine.ui.bean.MineBean;

import intranet.vpn.auth.IntranetVpnManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.binding.command.BindingCommand;
import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.util.LogUtils;

public class MineViewModel extends BaseViewModel {

    /**
     * Used for the layout manager, the reachability check and the VPN login;
     * toggleIntranetProtection casts it to BaseActivity, so a context of any other type fails
     * there with a ClassCastException.
     */
    public Context context;

    /**
     * Must be set before the first widget response, because showItems attaches the adapter to it
     * at that point.
     */
    public RecyclerView recyclerView;


    /**
     * Holds MineBean groups in display order: the two default groups first, then the server
     * groups. The adapter is built on this same list instance.
     */
    public ObservableList<MineBean> mineItems = new ObservableArrayList<>();

    /**
     * This and the other user fields are read from UserManager once, when the view model is built;
     * nothing in this class refreshes them.
     */
    public ObservableField<String> userName = new ObservableField<>(UserManager.getInstance().getUserInfo().getUserName());

    public ObservableField<String> staffCodeLabel = new ObservableField<>("学号：" + UserManager.getInstance().getUserInfo().getStaffCode());

    public ObservableField<Object> headIcon = new ObservableField<>(UserManager.getInstance().getUserInfo().getHeadIcon());

    public ObservableField<Integer> defaultHeadImage = new ObservableField<>(R.mipmap.default_user_image);

    public ObservableField<Integer> headIconSize = new ObservableField<>(SizeUtils.dp2px(60));

    /** The intranet card: VISIBLE when the tab configuration switches it on (the fragment sets it). */
    public ObservableField<Integer> intranetVisibility = new ObservableField<>(View.GONE);

    public ObservableField<Integer> intranetIcon = new ObservableField<>(R.mipmap.sanfor_icon_in);

    public ObservableField<Integer> intranetIconSecondary = new ObservableField<>(R.mipmap.sanfor_icon1_in);

    public ObservableField<Integer> statusColor = new ObservableField<>(R.color.color_14B7CC);

    public ObservableField<String> networkStatusText = new ObservableField<>("互联网");

    public ObservableField<String> intranetButtonText = new ObservableField<>("开启内网");

    public ObservableField<Integer> statusIconColor = new ObservableField<>(Color.parseColor("#4AB300"));

    public ObservableField<Integer> buttonTextColor = new ObservableField<>(Color.parseColor("#4AB300"));

    public ObservableField<Integer> buttonBackgroundColor = new ObservableField<>(Color.parseColor("#D6FAFF"));


    public ObservableField<Integer> gridSpan = new ObservableField<>(4);

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
     * theme colour makes construction of the view model fail.
     */
    public ObservableField<Integer> primaryColor = new ObservableField<>(Color.parseColor(ThemeManager.getInstance().getPrimaryColor()));

    public ObservableField<Integer> secondaryColor = new ObservableField<>(Color.parseColor(ThemeManager.getInstance().getSecondaryColor()));

    public ObservableField<Integer> paddingSize = new ObservableField<>(8);


    public BindingCommand profileCommand = new BindingCommand(() -> openProfile());

    public BindingCommand settingCommand = new BindingCommand(() -> openSystemSetting());

    public BindingCommand intranetCommand = new BindingCommand(() -> toggleIntranetProtection());


    private MineAdapter mineAdapter;


    private void openProfile() {
        startActivity(ProfileActivity.class);
    }

    private void openSystemSetting() {
        startActivity(SystemSettingActivity.class);
    }

    /**
     * Works as an on/off switch on the VPN login state; a login passes null for the first two
     * arguments and the current context as a BaseActivity.
     */
    private void toggleIntranetProtection() {
        if (IntranetVpnManager.isLoggedIn()) {
            IntranetVpnManager.logout();
        } else {
            IntranetVpnManager.login(null, null, (BaseActivity) context);
        }
    }


    private void loadMyWidgets() {
        // Because of this clear, the list stays empty while the call is in flight; every outcome
        // below refills it, starting with the defaults.
        mineItems.clear();
        IdeaApi.getApiService().listMyWidget(RequestParamsBuilder.getInstance().signParams(RequestParamsBuilder.getInstance().getCommonParams(), "/ump/user/front/listMyWidget"))
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<MyWidgetEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<MyWidgetEntity> entity) {
                        // The defaults are added before the server groups so they sit above them.
                        populateDefaultItems();
                        for (MyWidgetEntity.ListBeanX listBean : entity.getContent().getList()) {
                            List<GroupingItem> first = new ArrayList<>();
                            for (int i = 0; i < listBean.getList().size(); i++) {
                                // Every widget's visit ident is saved to
                                // ApplicationVisitIdentCache, together with its redirect action
                                // and service type, before its row is built.
                                ApplicationVisitIdentCache.getInstance().saveApplicationVisitIdent(
                                        listBean.getList().get(i).getRedirectAction(),
                                        listBean.getList().get(i).getServiceType(),
                                        listBean.getList().get(i).getMobileVisitIdent());
                                // Only the last widget of a group gets the flag pair (false,
                                // true); the others get (true, false). A group of three gives
                                // (true, false), (true, false), (false, true), and a one-widget
                                // group gives just (false, true). The route and type arguments are
                                // empty strings here, unlike the default items.
                                if (i == listBean.getList().size() - 1) {
                                    first.add(new GroupingItem(
                                            listBean.getList().get(i).getWidgetName(),
                                            listBean.getList().get(i).getIconPath(),
                                            "", false, true, "", listBean.getList().get(i), listBean.getList().get(i).getVisitWay()));
                                } else {
                                    first.add(new GroupingItem(
                                            listBean.getList().get(i).getWidgetName(),
                                            listBean.getList().get(i).getIconPath(),
                                            "", true, false, "", listBean.getList().get(i), listBean.getList().get(i).getVisitWay()));
                                }
                            }
                            // Each server list becomes one MineBean group; a list with no widgets
                            // yields an empty group.
                            mineItems.add(new MineBean(first));
                        }
                        showItems();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error or a failed response, only the two default groups
                        // are shown.
                        populateDefaultItems();
                        showItems();
                    }

                    @Override
                    public void onFail(SuccessEntity<MyWidgetEntity> entity) {
                        populateDefaultItems();
                        showItems();
                    }
                });
    }

    private void showItems() {
        // The adapter and layout manager are attached once, on the first response; later loads
        // only notify, so recyclerView and context must be set before the first response.
        if (mineAdapter == null) {
            mineAdapter = new MineAdapter(R.layout.item_mine, 0, mineItems);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(mineAdapter);
        } else {
            mineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces, so it relies on mineItems having been cleared first. The last
     * item of the first group and both items of the second use (false, true), the same pair given
     * to the last widget of a server group.
     */
    public void populateDefaultItems() {
        List<GroupingItem> first = new ArrayList<>();
        first.add(new GroupingItem("我的收藏", R.drawable.mine_icon1_svg, "/model_mine/CollectServerActivity", true, false, "SERVICE", null, "#F5A227", null));
        first.add(new GroupingItem("评价服务", R.drawable.evaluate_server_icon_svg, "/model_mine/EvaluateListActivity", true, false, "SERVICE", null, "#26A69A", null));
        first.add(new GroupingItem("评价应用", R.drawable.evaluate_application_icon_svg, "/model_mine/EvaluateListActivity", false, true, "APPLICATION", null, "#4DD0E1", null));

        List<GroupingItem> second = new ArrayList<>();
        second.add(new GroupingItem("首页管理", R.drawable.home_management_icon_svg, "/model_mine/HomeManagementActivity", false, true, "", null, "#FF7043", null));
        second.add(new GroupingItem("系统设置", R.drawable.setting_icon_svg, "/model_mine/SystemSettingActivity", false, true, "", null, "#26A69A", null));

        mineItems.add(new MineBean(first));
        mineItems.add(new MineBean(second));
    }

    public void checkIntranetStatus() {
        LogUtils.d("进入内网保护判断");
        // The flag is reset to NO before probing, so it reads YES only after this call's probe
        // succeeds. A timeout, an error, a failed response or an empty URL all leave it at NO.
        SPUtils.getInstance().put("INTRANET_OR_NOT_TAG", YesOrNOEnum.NO.getCode());
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("applicationCode", "UIVx60");
        IdeaApi.getApiService().getInsideConnectUrl(RequestParamsBuilder.getInstance().signParams(params, "/ump/officeHall/getApplicationUrl"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .timeout(3L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver<SuccessEntity<InsideConnectUrlEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<InsideConnectUrlEntity> entity) {
                        LogUtils.d("进入内网保护判断:" + entity.getContent().getInsideConnectUrl());
                        String url = entity.getContent().getInsideConnectUrl();
                        // An empty URL leaves the status text and colour as they were; they are
                        // not reset to the internet state.
                        if (!StringUtils.isEmpty(url)) {
                            int netState = me.andy.mvvmhabit.http.NetworkUtil.checkUrl(context, url);
                            LogUtils.d("netState" + ":" + netState);
                            // Only NET_CNNT_OK counts as being inside the intranet; any other
                            // checkUrl result shows the internet state.
                            if (me.andy.mvvmhabit.http.NetworkUtil.NET_CNNT_OK == netState) {
                                networkStatusText.set("内网保护");
                                statusColor.set(R.color.color_4AB300);
                                SPUtils.getInstance().put("INTRANET_OR_NOT_TAG", YesOrNOEnum.YES.getCode());
                            } else {
                                networkStatusText.set("互联网");
                                statusColor.set(R.color.color_14B7CC);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("进入内网保护判断:" + e.getMessage());
                        networkStatusText.set("互联网");
                        statusColor.set(R.color.color_14B7CC);
                    }

                    @Override
                    public void onFail(SuccessEntity<InsideConnectUrlEntity> entity) {
                        LogUtils.d("进入内网保护判断:" + entity.getMessage());
                        networkStatusText.set("互联网");
                        statusColor.set(R.color.color_14B7CC);
                    }
                });

    }

    public MineViewModel(@NonNull Application application) {
        super(application);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The widgets are refetched every time the screen resumes, so the list reflects the server
        // each time the screen comes back to the foreground.
        loadMyWidgets();
    }
}
