/*
 * Confirms the user's identity before a phone-number change, either by password or by an auth code
 * sent to the old number. On success it stores the returned ticket and opens the binding-phone
 * route. The view toggles isPasswordMode and calls updateSubmitState as the input changes; that
 * method sets submitEnabled, which onSubmit checks before sending the request that matches the
 * mode. sendAuthCode disables sending while its request runs and, on success, starts a 60-second
 * countdown that turns sending back on. onCleared cancels that countdown.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.login.GetLoginTicketEntity;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.model_mine.R;

import java.util.Map;

import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.binding.command.BindingCommand;
import me.andy.mvvmhabit.util.LogUtils;

/**
 * Desc　　：切换手机号ViewModel
 **/
public class ChangePhoneViewModel extends BaseViewModel {
    public ObservableField<String> password = new ObservableField<>();
    public ObservableField<String> authCode = new ObservableField<>();
    public ObservableField<String> errorMessage = new ObservableField<>("");
    /**
     * Holds a color resource id rather than a color value; updateSubmitState swaps it between the
     * grey and blue ids at the same time as it sets submitEnabled.
     */
    public ObservableField<Integer> buttonColor = new ObservableField<>(R.color.color_C9C9C9);
    public ObservableField<Integer> disabledColor = new ObservableField<>(R.color.color_C9C9C9);
    public ObservableField<Boolean> passwordVisible = new ObservableField<>(true);

    /**
     * Set by the view so that onSubmit can hide the keyboard from this field.
     */
    public ObservableField<EditText> inputField = new ObservableField<>();
    /**
     * Chooses both which input updateSubmitState checks and which request onSubmit sends: true
     * means the password check, false means the auth-code check.
     */
    public ObservableField<Boolean> isPasswordMode = new ObservableField<>(true);
    public ObservableField<String> authCodeButtonText = new ObservableField<>("获取验证码");
    public ObservableField<Boolean> sendCodeEnabled = new ObservableField<>(true);
    /**
     * Starts false, so submit does nothing until updateSubmitState has seen a non-empty value for
     * the current mode.
     */
    public ObservableField<Boolean> submitEnabled = new ObservableField<>(false);
    //用于发送验证码计时-1分钟
    private CountDownTimer countDownTimer;

    public ChangePhoneViewModel(@NonNull Application application) {
        super(application);
    }

    public BindingCommand submitCommand = new BindingCommand(this::onSubmit);
    public BindingCommand sendCodeCommand =new BindingCommand(this::sendAuthCode);

    public void onSubmit() {
        // Unboxes the Boolean, so this field must never be set to null; updateSubmitState only
        // ever writes true or false.
        if (submitEnabled.get()) {
            LogUtils.d("进入了" + isPasswordMode.get());
            // Clears the previous error before the new request so that an old message is not left
            // showing beside the new result.
            errorMessage.set("");
            KeyboardUtils.hideSoftInput(inputField.get());
            if (isPasswordMode.get()) {
                verifyPassword();
            } else {
                verifyAuthCode();
            }
        }
    }

    /**
     * The three loader helpers match the doOnSubscribe consumer signature, so each request raises
     * the dialog at the moment it is subscribed.
     */
    private void showLoadingForAuthCode(Object o) throws Exception {
        showDialog();
    }

    private void showLoadingForPassword(Object o) throws Exception {
        showDialog();
    }

    private void showLoadingForSendCode(Object o) throws Exception {
        showDialog();
    }

    //验证密码
    private void verifyPassword() {
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("password", password.get());
        // The password request goes through encryptParams, while the auth-code check uses
        // signParams; the path string passed in must match the endpoint that is called below it.
        Map<String, Object> encryptParams = RequestParamsBuilder.getInstance().encryptParams(params, "/ump/user/front/changeMobile/checkPassword");
        IdeaApi.getApiService()
                .checkPassword(encryptParams)
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .doOnSubscribe(this::showLoadingForPassword)
                .subscribe(new DefaultObserver<GetLoginTicketEntity>(this) {
                    @Override
                    public void onSuccess(GetLoginTicketEntity data) {
                        // The ticket is saved under the "ticket" key before navigating, so it is
                        // already stored when the binding page opens; both verification paths
                        // store it the same way.
                        SPUtils.getInstance().put("ticket", data.getContent().getTicket());
                        ARouter.getInstance().build("/model_mine/BindingPhoneActivity").navigation();
                    }

                    @Override
                    public void onFail(GetLoginTicketEntity data) {
                        errorMessage.set(data.getMessage());
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        errorMessage.set(getErrorText(reason));
                    }
                });
    }

    //验证验证码
    private void verifyAuthCode() {
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("authCode", authCode.get());
        Map<String, Object> encryptParams = RequestParamsBuilder.getInstance().signParams(params, "/ump/user/front/changeMobile/checkOldMobile/checkAuthCode");
        IdeaApi.getApiService()
                .checkOldMobileAuthCode(encryptParams)
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .doOnSubscribe(this::showLoadingForAuthCode)
                .subscribe(new DefaultObserver<GetLoginTicketEntity>(this) {
                    @Override
                    public void onSuccess(GetLoginTicketEntity data) {
                        SPUtils.getInstance().put("ticket", data.getContent().getTicket());
                        ARouter.getInstance().build("/model_mine/BindingPhoneActivity").navigation();
                    }

                    @Override
                    public void onFail(GetLoginTicketEntity data) {
                        errorMessage.set(data.getMessage());
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        errorMessage.set(getErrorText(reason));
                    }
                });
    }

    //发送验证码
    private void sendAuthCode() {
        // Disabled before the request so that repeated taps cannot queue duplicate sends. It is
        // turned back on only in onFail, in onException, or when the countdown finishes;
        // sendAuthCode itself does not check this flag.
        sendCodeEnabled.set(false);
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        Map<String, Object> encryptParams = RequestParamsBuilder.getInstance().encryptParams(params, "/ump/user/front/changeMobile/checkOldMobile/sendAuthCode");
        IdeaApi.getApiService()
                .sendOldMobileAuthCode(encryptParams)
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .doOnSubscribe(this::showLoadingForSendCode)
                .subscribe(new DefaultObserver<SuccessEntity>(this) {
                    @Override
                    public void onSuccess(SuccessEntity data) {
                        startCountDown();
                    }

                    @Override
                    public void onFail(SuccessEntity data) {
                        sendCodeEnabled.set(true);
                        errorMessage.set(data.getMessage());
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        sendCodeEnabled.set(true);
                        errorMessage.set(getErrorText(reason));
                    }
                });
    }

    //计时
    private void startCountDown() {
        // Runs for 60,000 ms in 1,000 ms steps. The seconds shown come from integer division,
        // which truncates, so 59,400 ms left shows as 59s.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                authCodeButtonText.set("重新发送(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Restores the original label and turns sending back on once the full minute has
                // run.
                authCodeButtonText.set("获取验证码");
                sendCodeEnabled.set(true);
            }
        }.start();
    }

    //更新提交状态
    public void updateSubmitState() {
        // Nothing here observes password or authCode, so the view must call this after each edit
        // and after switching mode. A null or empty value for the current mode greys the button
        // and disables submit. The other mode's field is ignored, so text left in it does not
        // count.
        if (isPasswordMode.get()) {
            if (!TextUtils.isEmpty(password.get())) {
                buttonColor.set(R.color.color_0A82E6);
                submitEnabled.set(true);
            } else {
                buttonColor.set(R.color.color_C9C9C9);
                submitEnabled.set(false);
            }
        } else {
            if (!TextUtils.isEmpty(authCode.get())) {
                buttonColor.set(R.color.color_0A82E6);
                submitEnabled.set(true);
            } else {
                buttonColor.set(R.color.color_C9C9C9);
                submitEnabled.set(false);
            }
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // 在ViewModel销毁时，取消倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
