/*
 * Drives the Mine tab. initData subscribes to String bus messages, gives the view model the
 * recycler view and context, sizes and hides the top bar, sets the staff or student code label and
 * tints two icons. onResume and the "SANFOR_CHECK_LINE" message both call refreshVirtualLinkState,
 * which writes the intranet area's state into view-model fields that the layout reads through data
 * binding. Scrolling maps the scroll offset to the top bar's alpha. The bus subscription is
 * registered with RxSubscriptions in initData and removed in onDestroy.
 */
package com.syneren.model_mine.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.FragmentMineBinding;
import com.syneren.model_mine.ui.viewmodel.MineViewModel;

import intranet.vpn.auth.IntranetVpnManager;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import me.andy.mvvmhabit.bus.RxSubscriptions;
import me.andy.mvvmhabit.base.BaseFragment;
import me.andy.mvvmhabit.view.shape.delegate.RadiusViewDelegate;

/**
 * Mine tab: a top bar that fades in on scroll, a staff or student code label, and intranet
 * link state.
 * Route /model_mine/FragmentMine: joined by CampusApplication (FRAGMENT_ROUTES).
 */
public class MineFragment extends BaseFragment<FragmentMineBinding, MineViewModel> implements NestedScrollView.OnScrollChangeListener {

    /**
     * Kept so that onDestroy can remove the same subscription that initData registered.
     */
    private Disposable eventSubscription ;

    /**
     * Locale.ROOT keeps '.' as the decimal separator, so Float.parseFloat in onScrollChange can
     * read the text back; a locale that writes a comma would make parsing throw
     * NumberFormatException.
     */
    private DecimalFormat scrollAlphaFormat = new DecimalFormat("0.00000", DecimalFormatSymbols.getInstance(Locale.ROOT));

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
        // Every String posted on the bus arrives here; onEventMessage acts on only two values.
        eventSubscription = me.andy.mvvmhabit.bus.MessageBus.getDefault()
                .toObservable(String.class)
                .subscribe(s -> onEventMessage(s));

        RxSubscriptions.add(eventSubscription);

        viewModel.recyclerView = binding.recyclerView;
        viewModel.context = getContext();
        binding.scrollView.setOnScrollChangeListener(this);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is 44dp plus the status bar height, so the bar also covers the status bar
        // area.
        layoutParams.height = SizeUtils.dp2px(44) + BarUtils.getStatusBarHeight();
        binding.topBar.setLayoutParams(layoutParams);
        // The bar starts fully transparent and becomes visible only through onScrollChange.
        binding.topBar.setAlpha(0);

        // Only the exact user type "STUDENT" gets the "学号" prefix; any other value, null included,
        // gets "工号", and both labels show the staff code.
        if ("STUDENT".equals(UserManager.getInstance().getUserInfo().getUserType())) {
            //学号
            viewModel.staffCodeLabel.set("学号：" + UserManager.getInstance().getUserInfo().getStaffCode());
        } else {
            //工号
            viewModel.staffCodeLabel.set("工号：" + UserManager.getInstance().getUserInfo().getStaffCode());
        }

        // Both icons take the view model's secondary colour at the time initData runs.
        binding.firstTintIcon.setImageTintList(ColorStateList.valueOf(viewModel.secondaryColor.get()));

        binding.fmSetting.setImageTintList(ColorStateList.valueOf(viewModel.secondaryColor.get()));


    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Without this call, the bus subscription made in initData would outlive the fragment.
        RxSubscriptions.remove(eventSubscription);

    }

    /**
     * Any message other than these two is ignored.
     */
    private void onEventMessage(String msg) throws Exception {
        if ("刷新头像".equals(msg)) {
            viewModel.headIcon.set(UserManager.getInstance().getUserInfo().getHeadIcon());
        }else if ("SANFOR_CHECK_LINE".equals(msg)){

            refreshVirtualLinkState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on every resume makes the tab show the current VPN login state after the user
        // comes back from elsewhere.
        refreshVirtualLinkState();
    }

    /**
     * 刷新虚拟链接状态
     */
    private void refreshVirtualLinkState() {
        // Runs only when the stored flag is exactly "YES". Otherwise the intranet area is hidden
        // and gets padding 8.
        if ("YES".equals(SPUtils.getInstance().getString("VIRTUAL_LINK_FUN_STATUS"))) {

            // Padding is 0 while the intranet area is shown and 8 while it is hidden.
            viewModel.paddingSize.set(0);
            viewModel.intranetVisibility.set(View.VISIBLE);
            // Logged in gives the "关闭内网" text and one icon and colour set; not logged in gives
            // "开启内网" and the other set.
            if (IntranetVpnManager.isLoggedIn()) {

                viewModel.intranetIcon.set(R.mipmap.sanfor_icon_in);
                viewModel.intranetIconSecondary.set(R.mipmap.sanfor_icon1_in);
                viewModel.intranetButtonText.set("关闭内网");
                viewModel.statusIconColor.set(Color.parseColor("#4AB300"));
                viewModel.buttonBackgroundColor.set(Color.parseColor("#DBFFC2"));
                viewModel.buttonTextColor.set(Color.parseColor("#B4FA82"));

            } else {

                viewModel.intranetIcon.set(R.mipmap.sanfor_icon_out);
                viewModel.intranetIconSecondary.set(R.mipmap.sanfor_icon1_out);
                viewModel.intranetButtonText.set("开启内网");
                viewModel.statusIconColor.set(Color.parseColor("#14B7CC"));
                viewModel.buttonBackgroundColor.set(Color.parseColor("#D6FAFF"));
                viewModel.buttonTextColor.set(Color.parseColor("#99F3FF"));

            }

            // Set from statusIconColor only after the branch above has chosen it.
            binding.fmIntranetButton.setTextColor(viewModel.statusIconColor.get());

            // The button only shows state and takes neither focus nor clicks itself.
            binding.intranetButton.setFocusable(false);

            binding.intranetButton.setClickable(false);

            RadiusViewDelegate delegate = binding.intranetButton.getDelegate();

            delegate.setBackgroundColor(viewModel.buttonBackgroundColor.get());
            delegate.setStrokeColor(viewModel.buttonTextColor.get());
            delegate.setRadiusHalfHeightEnable(true);
            delegate.setBackgroundPressedColor(viewModel.buttonBackgroundColor.get());
            // The delegate's colours, stroke and half-height radius take effect only once init()
            // runs, so it must follow the setters.
            delegate.init();

            viewModel.checkIntranetStatus();

        } else {
            viewModel.paddingSize.set(8);
            viewModel.intranetVisibility.set(View.GONE);
        }
    }

    /**
     * 滚动监听
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Integer division gives a percentage of a 60dp scroll; for example, with 60dp equal to
        // 180px, scrollY 90 gives 9000 / 180 = 50. The value is not capped, so scrollY 360 gives
        // 200.
        int alphaPercent = scrollY * 100 / SizeUtils.dp2px(60);

        // The percentage is divided by 100 and written with five decimals, so 50 becomes "0.50000"
        // and the alpha moves in steps of 0.01.
        String formatStr = scrollAlphaFormat.format(alphaPercent / 100F);

        binding.topBar.setAlpha(Float.parseFloat(formatStr));
    }
}
