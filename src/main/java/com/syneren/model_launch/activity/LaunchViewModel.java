/*
 * Runs the launch sequence as a chain of network calls, where each call starts the next from its
 * callbacks: getDomain, then getAuthUrl, then getLoginNotice, then continueLaunch. getDomain may
 * replace the HttpConfig base URLs when the server's md5 check matches, and the chain continues
 * whether or not that call succeeds. A failed auth-URL request opens AuthErrorActivity and stops
 * the chain, while a failed login-notice request still continues. Results are cached in SPUtils.
 * continueLaunch reads the "showYSZC" and "OpenGuide" flags to decide on SDK initialisation and on
 * whether to show the guide, the login screen or user-info loading.
 */
package com.syneren.model_launch.activity;

import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.syneren.librarybase.init.SdkInitializer;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.GetLoginNoticeEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.login.AuthUrlEntity;
import com.syneren.librarybase.net.kotlin.HttpConfig;
import com.syneren.librarybase.popupwindow.YSZCPopupwindow;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.AppStateHelper;
import com.syneren.librarybase.util.LoginHelper;
import com.syneren.librarybase.util.Md5Utils;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.model_user_info.UserInfoManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.util.LogUtils;

import razerdp.basepopup.BasePopupWindow;

public class LaunchViewModel extends BaseViewModel {

    /**
     * Kept in a field so the popup and its dismiss listener stay referenced after onSuccess
     * returns.
     */
    private YSZCPopupwindow yszcPopupwindow;
    /**
     * Passed to the popup and to the SDK initialisers in continueLaunch.
     */
    private Application application;

    public LaunchViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
    }

    public void getDomain() {

        // Subscribing and observing both happen on the io scheduler, so the HttpConfig writes and
        // the next getAuthUrl call run off the main thread. A response slower than 3 seconds ends
        // in onError with a timeout.
        IdeaApi.getApiService().getDomain("100259", RequestParamsBuilder.getInstance().getCommonParams())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .timeout(3L, TimeUnit.SECONDS)
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(e.getMessage());
                        // onError and onComplete are mutually exclusive terminal events, so
                        // getAuthUrl starts exactly once, whether the domain call fails, times out
                        // or succeeds.
                        getAuthUrl();
                    }

                    @Override
                    public void onComplete() {
                        getAuthUrl();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        String baseUrl = jsonObject.get("BASE_URL").getAsString();
                        String imageUpload = jsonObject.get("IMAGE_UPLOAD_BASE_URL").getAsString();
                        String push = jsonObject.get("PUSH_BASE_URL").getAsString();
                        String micro = jsonObject.get("MICRO_APPLICATION_BASE_URL").getAsString();
                        String md5 = jsonObject.get("md5").getAsString();
                        // the server signs the URLs with md5(md5(salt) + urls); only apply them if it matches
                        String computedMd5 = Md5Utils.md5(Md5Utils.md5("SALT_PLACEHOLDER") + baseUrl + imageUpload + push + micro);
                        LogUtils.d(computedMd5);
                        // onNext runs before onComplete, so any new URLs are already in HttpConfig
                        // before getAuthUrl sends its request.
                        if (md5.equals(computedMd5)) {
                            HttpConfig.BASE_URL = baseUrl;
                            HttpConfig.IMAGE_UPLOAD_BASE_URL = imageUpload;
                            HttpConfig.PUSH_BASE_URL = push;
                            HttpConfig.MICRO_APPLICATION_BASE_URL = micro;
                        }

                    }

                });

    }

    private void getAuthUrl() {
        IdeaApi.getApiService().authURL(RequestParamsBuilder.getInstance().getCommonParams())
                .timeout(5L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver<SuccessEntity<AuthUrlEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<AuthUrlEntity> successEntity) {
                        AuthUrlEntity content = successEntity.getContent();
                        String redirectUri = content.getRedirectUri();
                        // The redirect URI and auth source are stored before getLoginNotice is
                        // called, so later steps can read them from SPUtils.
                        SPUtils.getInstance().put("AUTH_REDIRECT_URI",redirectUri);
                        SPUtils.getInstance().put("AUTH_SOURCE",content.getAuthSource());
                        getLoginNotice();
                    }

                    @Override
                    public void onFail(SuccessEntity<AuthUrlEntity> response) {
                        LogUtils.d(response.getContent());
                        // Unlike the other steps, a failure here ends the chain: neither
                        // getLoginNotice nor continueLaunch is called.
                        startActivity(AuthErrorActivity.class);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.d(throwable.getMessage());
                        startActivity(AuthErrorActivity.class);
                    }

                });

    }

    /**
     * 1.获取通知
     * 2.获取隐私政策
     * 3.跳转是否有登录用户
     */
    public void getLoginNotice() {
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("clientType","APP");
        // The common params get clientType "APP" and are then signed for the config endpoint path.
        // The call is bound to this view model's lifecycle provider.
        IdeaApi.getApiService().getLoginNotice(RequestParamsBuilder.getInstance().signParams(params,"/ump/configLogin/getClientLoginPageConfig"))
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<GetLoginNoticeEntity>>(this) {
                    @Override
                    public void onSuccess(SuccessEntity<GetLoginNoticeEntity> successEntity) {
                        GetLoginNoticeEntity content = successEntity.getContent();
                        SPUtils.getInstance().put("LOGIN_PAGE_SHOW_TEXT", content.getLoginPageShowText());
                        SPUtils.getInstance().put("THIRD_PARTY_AUTH", content.getThirdPartyAuth());
                        SPUtils.getInstance().put("PRIVACY_AGREEMENT", content.getPrivacyAgreement());
                        SPUtils.getInstance().put("PASSWORD_AUTH", content.getPasswordAuth());
                        SPUtils.getInstance().put("LOGIN_BOX_PROMPT_COPY", content.getLoginBoxPromptCopy());
                        SPUtils.getInstance().put("PRIVACY_POLICY", content.getPrivacyPolicy());
                        SPUtils.getInstance().put("SMS_AUTH", content.getSmsAuth());
                        SPUtils.getInstance().put("APP_LOGIN_NOTES_URL", content.getAppLoginNotesUrl());
                        SPUtils.getInstance().put("NEW_USER_LOGIN", content.getNewUserLogin());
                        SPUtils.getInstance().put("LOGIN_AUTH_SOURCE", content.getLoginAuthSource());
                        SPUtils.getInstance().put("FORGOT_PASSWORD_URL", content.getForgotPasswordUrl());
                        SPUtils.getInstance().put("CHANGE_PASSWORD_URL", content.getChangePasswordUrl());
                        SPUtils.getInstance().put("OFFICE_PREVIEW_PLUG_URL", content.getOfficePreviewPlugUrl());
                        SPUtils.getInstance().put("LOGIN_PLUGIN_AUTH_URL", content.getLoginPluginAuthUrl());
                        SPUtils.getInstance().put("LOGIN_PLUGIN_AUTH_INTERCEPT_URL", content.getLoginPluginAuthInterceptUrl());
                        // getBoolean returns false for a missing key. So when "showYSZC" has never
                        // been stored, the popup is shown and the launch waits until it is
                        // dismissed; otherwise the launch continues at once.
                        if (!SPUtils.getInstance().getBoolean("showYSZC")){
                            yszcPopupwindow = new YSZCPopupwindow(application);
                            yszcPopupwindow.showPopupWindow();
                            yszcPopupwindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    continueLaunch();
                                }
                            });
                        }else {
                            continueLaunch();
                        }

                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        LogUtils.d(reason);
                        // Exceptions and failures both still continue the launch, leaving the
                        // login settings in SPUtils as they were.
                        continueLaunch();
                    }

                    @Override
                    public void onFail(SuccessEntity<GetLoginNoticeEntity> response) {
                        LogUtils.d(response.getContent());
                        continueLaunch();
                    }
                });
    }

    private void continueLaunch() {
        // SDK initialisation runs only if "showYSZC" is true at this point, in this order. If the
        // popup is dismissed without that flag being set, initialisation is skipped, but the
        // navigation below still runs.
        if (SPUtils.getInstance().getBoolean("showYSZC")){
            SdkInitializer.preInit(application);
            SdkInitializer.initCore(application);
            SdkInitializer.initServices(application);
            SdkInitializer.initThirdParty(application);
        }
        // GuideActivity sets "OpenGuide" to true on its last page. Until this read returns true,
        // every launch opens GuideActivity instead of the user or login flow.
        if (SPUtils.getInstance().getBoolean("OpenGuide")){
            intentActivity();
        }else {
            startActivity(GuideActivity.class);
        }
    }
    /**
     * 页面跳转
     */
    private void intentActivity() {
        // If AppStateHelper finds a current user in UserManager, user info is loaded, bound to
        // this view model's lifecycle; otherwise the login flow starts.
        if (!AppStateHelper.getInstance().isEmpty(UserManager.getInstance().getCurrentUser())) {
            UserInfoManager.getInstance().loadUserInfo(RxTransformers.bindLifecycle(getLifecycleProvider()), this);
        }else {
            LoginHelper.startLogin();
        }
    }

}
