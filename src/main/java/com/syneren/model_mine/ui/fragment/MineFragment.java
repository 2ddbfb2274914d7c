package com.syneren.model_mine.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.FragmentMineBinding;
import com.syneren.model_mine.ui.viewmodel.MineViewModel;

import d.f.a.a_2;

import io.reactivex.o.b;

import java.text.DecimalFormat;

import me.andy.mvvmhabit.b.c_2;
import me.andy.mvvmhabit.base.BaseFragment;
import me.andy.mvvmhabit.view.shape.a.d_2;

/**
 * Profile page: a top bar that fades in on scroll, a staff or student code label, and intranet
 * link state.
 */
@Route(path = "/model_mine/FragmentMine")
public class MineFragment extends BaseFragment<FragmentMineBinding, MineViewModel> implements NestedScrollView.OnScrollChangeListener {

    private b eventSubscription ;

    private DecimalFormat scrollAlphaFormat = new DecimalFormat("0.00000");

    @Override
    public int d(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_mine;
    }

    @Override
    public void e() {
        // Listens for string events on the bus. The subscription is registered here and removed in
        // onDestroy, so keep those two steps paired.
        eventSubscription = me.andy.mvvmhabit.b.b.a()
                .c(String.class)
                .Z(s -> onEventMessage(s));

        c_2.a(eventSubscription);

        // The view model needs the list and a context before any data is bound.
        c.recyclerView = b_3.recyclerView;
        c.context = getContext();
        b_3.scrollView.setOnScrollChangeListener(this);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Bar height is 44dp plus the status bar, so content clears the status bar. The bar starts
        // fully transparent.
        layoutParams.height = SizeUtils.dp2px(44) + BarUtils.getStatusBarHeight();
        b_3.topBar.setLayoutParams(layoutParams);
        b_3.topBar.setAlpha(0);

        // Students get a student-number label, everyone else a staff-number label. The current
        // user must not be null.
        if ("STUDENT".equals(UserManager.getInstance().getCurrentUser().getUserType())) {
            //学号
            c.staffCodeLabel.set("学号：" + UserManager.getInstance().getCurrentUser().getStaffCode());
        } else {
            //工号
            c.staffCodeLabel.set("工号：" + UserManager.getInstance().getCurrentUser().getStaffCode());
        }

        b_3.firstTintIcon.setImageTintList(ColorStateList.valueOf(c.secondaryColor.get()));

        b_3.secondTintIcon.setImageTintList(ColorStateList.valueOf(c.secondaryColor.get()));


    }

    @Override
    public int g() {
        return BR.mineViewModel;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        c_2.c(eventSubscription);

    }

    /**
     * Reacts to a head-icon refresh event and to a link-check event. Other messages are ignored.
     */
    private void onEventMessage(String msg) throws Exception {
        if ("刷新头像".equals(msg)) {
            c.headIcon.set(UserManager.getInstance().getCurrentUser().getHeadIcon());
        }else if ("SANFOR_CHECK_LINE".equals(msg)){

            refreshVirtualLinkState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-checked on every resume because the link state can change while the page is hidden.
        refreshVirtualLinkState();
    }

    /**
     * 刷新虚拟链接状态
     */
    private void refreshVirtualLinkState() {
        // Runs only when the stored flag is exactly "YES". Otherwise the intranet area gets
        // padding 8 and keeps its state.
        if ("YES".equals(SPUtils.getInstance().getString("VIRTUAL_LINK_FUN_STATUS"))) {

            c.paddingSize.set(0);
            if (a_2.e()) {

                c.intranetIcon.set(R.mipmap.sanfor_icon_in);
                c.intranetIconSecondary.set(R.mipmap.sanfor_icon1_in);
                c.intranetButtonText.set("关闭内网");
                c.statusIconColor.set(Color.parseColor("#4AB300"));
                c.buttonBackgroundColor.set(Color.parseColor("#DBFFC2"));
                c.buttonTextColor.set(Color.parseColor("#B4FA82"));

            } else {

                c.intranetIcon.set(R.mipmap.sanfor_icon_out);
                c.intranetIconSecondary.set(R.mipmap.sanfor_icon1_out);
                c.intranetButtonText.set("开启内网");
                c.statusIconColor.set(Color.parseColor("#14B7CC"));
                c.buttonBackgroundColor.set(Color.parseColor("#D6FAFF"));
                c.buttonTextColor.set(Color.parseColor("#99F3FF"));

            }

            b_3.intranetText.setTextColor(c.statusIconColor.get());

            // Not clickable, so taps fall through to the parent.
            b_3.intranetButton.setFocusable(false);

            b_3.intranetButton.setClickable(false);

            d_2 delegate = b_3.intranetButton.getDelegate();

            delegate.f(c.buttonBackgroundColor.get());
            delegate.n(c.buttonTextColor.get());
            delegate.l(true);
            delegate.k(c.buttonBackgroundColor.get());
            // Applies the delegate colours set just above.
            delegate.d();

            // Runs after the visual state is set from the current connection.
            c.checkIntranetStatus();

        } else {
            c.paddingSize.set(8);
        }
    }

    /**
     * 滚动监听
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Alpha rises from 0 to 1 over the first 60dp of scroll. With 60dp = 180px and scrollY 90:
        // 90*100/180 = 50, so alpha is 0.5. Integer division steps it in hundredths. Beyond 60dp
        // the value passes 1 and is not clamped here.
        int computeTopBarAlpha = scrollY * 100 / SizeUtils.dp2px(60);

        String formatStr = scrollAlphaFormat.format(computeTopBarAlpha / 100F);

        b_3.topBar.setAlpha(Float.parseFloat(formatStr));
    }
}
