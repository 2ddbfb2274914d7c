/*
 * Builds one row of the account-binding list from a BindingAccountEntity.ListBean and handles taps
 * on it. The constructor picks the icon, status text and action text from the account type,
 * account number and bind flag, and the click command branches on the same type. Tapping a bound
 * third-party account writes its type into the parent view model's unbindType before showing a
 * confirmation popup, so the code that reacts to that popup can tell which account to unbind. The
 * parent passed in must be a BindingAccountViewModel, because the constructor casts it.
 */
package com.syneren.model_mine.ui.viewmodel;

import androidx.databinding.ObservableField;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syneren.librarybase.enumeration.LoginWayEnum;
import com.syneren.librarybase.net.entity.mine.BindingAccountEntity;
import com.syneren.librarybase.popupwindow.ChoiceTipsPopupNoTitle;
import com.syneren.librarybase.util.AppStateHelper;
import com.syneren.model_mine.R;

import me.andy.mvvmhabit.binding.command.BindingCommand;
import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.base.ItemViewModel;

import org.litepal.LitePalApplication;

public class BindingAccountItemViewModel extends ItemViewModel {


    // 当前账号名
    public ObservableField<String> accountName = new ObservableField<>();
    // 当前账号图标
    public ObservableField<Object> icon = new ObservableField<>();
    public ObservableField<Integer> iconSize = new ObservableField<>(24);
    //默认图标
    public ObservableField<Integer> defaultIcon = new ObservableField<>(R.drawable.default_icon_svg);
    // 动作文本 ("修改"、"绑定"或"解绑")
    public ObservableField<String> actionText = new ObservableField<>();
    // 状态文本 ("未绑定"或"已绑定：xxx")
    public ObservableField<String> statusText = new ObservableField<>();
    // 点击事件命令
    public BindingCommand clickCommand = new BindingCommand(this::onItemClick);


    // 关联父VM和账号信息
    private BindingAccountViewModel parentViewModel;
    private  BindingAccountEntity.ListBean account;
    public BindingAccountItemViewModel(BaseViewModel viewModel, BindingAccountEntity.ListBean account) {
        super(viewModel);
        this.account = account;

        // The cast throws ClassCastException if any other BaseViewModel is passed, so rows can
        // only be built by BindingAccountViewModel.
        this.parentViewModel = (BindingAccountViewModel) viewModel;

        // The server icon is set first and then replaced for the four known types; any other type
        // keeps the server-provided icon.
        icon.set(account.getIcon());
        accountName.set(account.getAccountName());
        // A switch on a null String throws NullPointerException, so every account must carry a
        // non-null type.
        switch (account.getAccountType()) {
            case "WE_CHAT":
                icon.set(R.mipmap.bindwechat_icon);
                break;
            case "QQ":
                icon.set(R.mipmap.bindqq_icon);
                break;
            case "APPLE":
                icon.set(R.mipmap.bindapple_icon);
                break;
            case "MOBILE":
                icon.set(R.mipmap.bindphone_icon);
                break;
        }

        // An empty account number counts as unbound even when isBind says YES. Mobile rows show
        // the number itself, for example "已绑定：" plus the phone number, while other rows show the
        // nickname.
        if (AppStateHelper.getInstance().isEmpty(account.getAccountNumber())) {
            statusText.set("未绑定");
        } else if ("MOBILE".equals(account.getAccountType())) {
            statusText.set("已绑定：" + account.getAccountNumber());
        } else {
            //其他
            statusText.set("已绑定：" + account.getNickName());
        }

        // Mobile rows always offer "修改", even when unbound. Other rows offer "解绑" only when isBind
        // is exactly "YES"; any other value, including null, gives "绑定".
        if ("MOBILE".equals(account.getAccountType())) {
            actionText.set("修改");
        } else if ("YES".equals(account.getIsBind())) {
            actionText.set("解绑");
        } else {
            actionText.set("绑定");
        }


    }

    /**
     * Uses the same type and isBind checks as the constructor, so the action performed matches the
     * action text shown on the row.
     */
    private void onItemClick() {
        switch (account.getAccountType()) {
            case "WE_CHAT":
                if ("YES".equals(account.getIsBind())) {
                    parentViewModel.unbindType.set("WE_CHAT");
                    ChoiceTipsPopupNoTitle choiceTipsPopup = new ChoiceTipsPopupNoTitle(LitePalApplication.getContext(), "确认解除绑定？");
                    choiceTipsPopup.showPopupWindow();
                } else {
                    // Posting the login-way enum on the message bus starts the WeChat binding flow
                    // elsewhere, instead of opening a popup.
                    me.andy.mvvmhabit.bus.MessageBus.getDefault().post(LoginWayEnum.WX);
                }

                break;
            case "QQ":
                if ("YES".equals(account.getIsBind())) {
                    parentViewModel.unbindType.set("QQ");
                    ChoiceTipsPopupNoTitle choiceTipsPopup = new ChoiceTipsPopupNoTitle(LitePalApplication.getContext(), "确认解除绑定？");
                    choiceTipsPopup.showPopupWindow();
                } else {
                    me.andy.mvvmhabit.bus.MessageBus.getDefault().post(LoginWayEnum.QQ);
                }

                break;
            // Only a bound Apple account reacts to a tap; an unbound Apple row does nothing.
            case "APPLE":
                if ("YES".equals(account.getIsBind())) {
                    parentViewModel.unbindType.set("APPLE");
                    ChoiceTipsPopupNoTitle choiceTipsPopup = new ChoiceTipsPopupNoTitle(LitePalApplication.getContext(), "确认解除绑定？");
                    choiceTipsPopup.showPopupWindow();
                }
               break;
            // Mobile rows ignore isBind and pass the current number to the change-phone screen as
            // the "accountNumber" extra.
            case "MOBILE":
                //跳转修改手机号
                ARouter.getInstance().build("/model_mine/ChangePhoneActivity")
                        .withString("accountNumber",account.getAccountNumber())
                        .navigation();
                break;
        }

    }
}
