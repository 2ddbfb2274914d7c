/*
 * Shows the account-binding screen: a list of accounts from the view model, plus reactions to
 * events posted on the message bus. The unbind confirmation text calls viewModel.unbind(). A
 * posted LoginWayEnum picks the matching entry in loginWays and starts that platform's
 * authorization. Its Authorization callback hands the returned data and an account type name to
 * viewModel.bind. The bus subscription is made in initData and disposed in onDestroy.
 */
package com.syneren.model_mine.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syneren.librarybase.enumeration.LoginWayEnum;
import com.syneren.librarybase.strategy.LoginWayStrategy;
import com.syneren.librarybase.strategy.QqLoginStrategy;
import com.syneren.librarybase.strategy.WeChatLoginStrategy;
import com.syneren.librarybase.util.ToastUtil;
import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.MineScreenBinding;
import com.syneren.model_mine.ui.adapter.ItemBindingAdapter;
import com.syneren.model_mine.ui.viewmodel.BindingAccountViewModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.bus.MessageBus;

/** 账号绑定：手机号与第三方账号；确认后解绑，经平台授权后绑定 */
@Route(path = "/model_mine/BindingAccountActivity")
public class BindingAccountActivity extends BaseActivity<MineScreenBinding, BindingAccountViewModel> {
    /**
     * Each entry pairs a login way with the strategy that authorizes it. The loop below does not
     * stop at the first match, so every entry matching a posted way starts its own authorization.
     */
    private final List<LoginWayStrategy> loginWays = Arrays.asList(new LoginWayStrategy(LoginWayEnum.WX, new WeChatLoginStrategy()),
            new LoginWayStrategy(LoginWayEnum.QQ, new QqLoginStrategy()));
    /**
     * Held so onDestroy can end the bus subscription started in initData.
     */
    private Disposable rowEvents;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_binding_account;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        ((NormalTitleVIew) findViewById(R.id.title_view)).setTitle("账号绑定");
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter registers a callback on viewModel.accounts, so any change the view model
        // makes to that list redraws the rows.
        list.setAdapter(new ItemBindingAdapter<>(viewModel.accounts, viewModel.itemBinding));
        // Every object posted on the bus reaches this subscriber; anything that is neither the
        // unbind confirmation text nor a LoginWayEnum is ignored.
        rowEvents = MessageBus.getDefault().toObservable(Object.class).subscribe(event -> {
            if ("确认解除绑定？".equals(event)) {
                viewModel.unbind();
            } else if (event instanceof LoginWayEnum) {
                for (LoginWayStrategy way : loginWays) {
                    if (way.matchesLoginWay((LoginWayEnum) event)) {
                        // WX maps to the account type "WE_CHAT" and every other way maps to "QQ".
                        // This string is kept in the listener and reaches viewModel.bind only when
                        // the platform reports success.
                        way.getStrategy().authorize(this, new Authorization(event == LoginWayEnum.WX ? "WE_CHAT" : "QQ"));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initData having run, since rowEvents is only assigned there.
        rowEvents.dispose();
    }

    /** The platform's answer: its user is bound to the account, a failure is shown. */
    private class Authorization implements UMAuthListener {
        private final String accountType;

        Authorization(String accountType) {
            this.accountType = accountType;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The platform's result map is passed on unchanged, together with the type chosen when
            // authorization started.
            viewModel.bind(accountType, data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // If t.getMessage() is null, string concatenation shows the text null after the
            // prefix.
            ToastUtil.show(BindingAccountActivity.this, "授权失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.show(BindingAccountActivity.this, "已取消授权");
        }
    }
}
