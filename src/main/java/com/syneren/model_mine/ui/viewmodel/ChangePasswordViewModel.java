/*
 * Collects the old password, the new password and its repetition through bound fields and checks
 * them in order. The first problem it finds is shown as a tip. Only when all checks pass is the
 * keyboard hidden and the old and new passwords are sent encrypted. On success the shared
 * SuccessTips shows the tip and closes the page.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.KeyboardUtils;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.popupwindow.TipsPopup;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.model_mine.R;

import java.util.Map;

import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.binding.command.BindingCommand;

/** 修改密码：原密码、新密码与确认密码，校验后加密提交 */
public class ChangePasswordViewModel extends BaseViewModel {
    /**
     * The input whose keyboard is hidden before sending; it must be set by the view, or the
     * keyboard is not hidden.
     */
    public ObservableField<EditText> inputField = new ObservableField<>();
    /**
     * Each of the three fields' icons starts as the closed-password icon.
     */
    public ObservableField<Integer> firstIcon = new ObservableField<>(R.mipmap.close_pw_icon);
    public ObservableField<Integer> secondIcon = new ObservableField<>(R.mipmap.close_pw_icon);
    public ObservableField<Integer> thirdIcon = new ObservableField<>(R.mipmap.close_pw_icon);
    /**
     * The fields start as "" rather than null, so the isEmpty checks in submitPassword don't fail
     * before the user types.
     */
    public ObservableField<String> firstPassword = new ObservableField<>("");
    public ObservableField<String> secondPassword = new ObservableField<>("");
    public ObservableField<String> thirdPassword = new ObservableField<>("");
    public ObservableField<Integer> buttonColor = new ObservableField<>(R.color.color_C9C9C9);
    public ObservableField<Integer> buttonDisabledColor = new ObservableField<>(R.color.picture_color_4d);
    /**
     * Bound to the submit button and runs submitPassword.
     */
    public BindingCommand submitCommand = new BindingCommand(this::submitPassword);

    public ChangePasswordViewModel(@NonNull Application application) {
        super(application);
    }

    /** Checks the fields in order (old, new, the same new twice), then sends the change; the server's answer is shown. */
    public void submitPassword() {
        // Only the first failing check is reported. For example, old "a", new "" and repeat ""
        // gives "请输入新密码"; old "a", new "b" and repeat "c" gives "两次输入的新密码不一致". An empty repeat is
        // caught only by the equality check.
        String tip = firstPassword.get().isEmpty() ? "请输入原密码" : secondPassword.get().isEmpty() ? "请输入新密码"
                : !secondPassword.get().equals(thirdPassword.get()) ? "两次输入的新密码不一致" : null;
        if (tip != null) {
            new TipsPopup(getApplication(), tip, R.mipmap.tips_icon).showPopupWindow();
            return;
        }
        KeyboardUtils.hideSoftInput(inputField.get());
        // The common parameters plus the two passwords; the repetition is checked locally and is
        // never sent.
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("oldPassword", firstPassword.get());
        params.put("newPassword", secondPassword.get());
        // encryptParams takes the parameters together with the endpoint path.
        IdeaApi.getApiService().changePassword(RequestParamsBuilder.getInstance().encryptParams(params, "/ump/user/front/changePassword"))
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .doOnSubscribe(disposable -> showDialog())
                .subscribe(new DefaultObserver<SuccessEntity<Object>>(this) {
                    @Override
                    public void onSuccess(SuccessEntity<Object> response) {
                        // The tip shows for 1000 ms, then the page finishes.
                        SuccessTips.showThenFinish(ChangePasswordViewModel.this, "密码修改成功");
                    }
                });
    }
}
