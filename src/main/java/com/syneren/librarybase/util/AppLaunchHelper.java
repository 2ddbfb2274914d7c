/*
 * Turns an application entry into a launch action chosen by its access type. openApplication sends
 * entries with an offline network rule to a guide page. Otherwise it calls openByVisitType, first
 * rebuilding the access-identity bean from the local LitePal row through openApplicationByCode
 * when none is given. openByVisitType handles platform routes, installed packages and WeChat mini
 * programs on the device. Every other type goes to requestAndOpenApplication, which asks the
 * server for a redirect URL and opens it as a web page, a scheme app or a protocol. A missing
 * target shows the removed-or-deleted toast, and failed package or scheme launches fall back to
 * the download URL.
 */
package com.syneren.librarybase.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.syneren.librarybase.enumerate.ServiceOnOffLineTyeEnum;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.GetIntentUrlEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationMobileVisitIdentLitePal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.util.Map;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.util.LogUtils;

import org.litepal.LitePal;

import web.h5.opener.H5Opener;

/**
 * 应用启动辅助程序类
 * <p>
 * 该类用于处理应用程序的启动，封装了与打开应用程序相关的功能和操作。
 * <p>
 * 功能：
 * - 打开内部或外部浏览器
 * - 通过不同方式访问应用程序
 * - 启动平台应用程序
 * - 打开微信小程序
 */
public class AppLaunchHelper {

    /**
     * Private so the only instance is the one created by InstanceHolder.
     */
    private AppLaunchHelper() {
    }

    /**
     * 打开平台应用程序
     *
     * @param context      上下文
     * @param className    应用程序的类名（路由路径）
     * @param name         应用程序的显示名称
     */
    private void openPlatformApp(Context context, String className, String name) {
        // An empty route means there is no platform page, so only the removed-or-deleted toast
        // appears. Otherwise ARouter opens the route path and passes the display name under the
        // key "title" for the target page to read.
        if (TextUtils.isEmpty(className)) {
            // 如果类名为空，显示应用程序已下架或删除的提示
            ToastUtil.show(context, "该应用已下架或删除！");
        } else {
            // 如果类名不为空，通过路由路径打开应用程序
            ARouter.getInstance().build(className).withString("title", name).navigation();
        }
    }

    /**
     * 打开浏览器
     *
     * @param context 上下文
     * @param url     要打开的网址
     */
    private void openUrlInBrowser(Context context, String url) {
        // An empty URL is handled like a removed application, so no ACTION_VIEW intent is built
        // from an empty Uri.
        if (TextUtils.isEmpty(url)) {
            // 如果网址为空，显示应用程序已下架或删除的提示
            ToastUtil.show(context, "该应用已下架或删除！");
            return;
        }

        // Any exception from parsing or from startActivity, such as ActivityNotFoundException when
        // nothing handles the URI, ends in the same removed-or-deleted toast.
        try {
            // 尝试使用默认浏览器打开网址
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the caller passes a
            // non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // 打开失败时，提示应用已下架或删除
            LogUtils.d(e);
            ToastUtil.show(context, "该应用已下架或删除！");
        }
    }

    /**
     * 打开包内应用程序
     *
     * @param context           上下文
     * @param androidPacketName Android 应用的包名
     * @param androidDownUrl    Android 下载地址
     */
    private void openPackageApp(Context context, String androidPacketName, String androidDownUrl) {

        LogUtils.d(androidPacketName + "----------" + androidDownUrl);

        // When the package is not installed, getLaunchIntentForPackage returns null and
        // startActivity fails. The catch then opens the download URL instead, so "launch if
        // installed, else download" relies on this exception path.
        try {
            // 尝试启动本地应用程序
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(androidPacketName);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            // 如果启动失败，打开 Android 下载地址
            LogUtils.d(e);
            openUrlInBrowser(context, androidDownUrl);
        }
    }

    /**
     * 打开 Android scheme 应用
     *
     * @param context           上下文
     * @param redirectUrl       重定向 URL
     * @param androidDownUrl    Android 下载地址
     */
    private void openMobileSchemaApp(Context context, String redirectUrl, String androidDownUrl, ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdentBean) {

        LogUtils.d(mobileVisitIdentBean);
        LogUtils.d(redirectUrl);

        try {
            // The cast assumes the bean holds the package name as a String. Any other type throws
            // ClassCastException and lands in the download fallback below.
            String androidPacketName = (String) mobileVisitIdentBean.getAndroidPacketName();
            // 特定情况处理
            if ("com.chaoxing.mobile".equals(androidPacketName)) {
                // One specific package gets a plain ACTION_VIEW on the raw, undecoded redirect
                // URL. The system resolves the target from the URL rather than from the package
                // launcher.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(redirectUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // 根据配置选择启动方式
                if ("NO".equals(mobileVisitIdentBean.getAndroidThelf())) {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(androidPacketName);
                    // The whole redirect URL is URL-decoded once before it becomes the intent
                    // data, so an escape such as %3A reaches the target app as ':'.
                    launchIntent.setData(Uri.parse(URLDecoder.decode(redirectUrl, "utf-8")));
                    context.startActivity(launchIntent);
                } else if ("ComponentName".equals(mobileVisitIdentBean.getAndroidThelf())) {
                    // The activity class comes from the bean's startPage, so this component is
                    // started directly and no launcher lookup happens.
                    ComponentName componentName = new ComponentName(androidPacketName, (String) mobileVisitIdentBean.getStartPage());
                    Intent intent = new Intent();
                    String[] params = redirectUrl.split("\\?", 2);
                    // A redirect URL without '?' yields no fields and therefore no extras.
                    String[] fields = params.length > 1 ? params[1].split("&") : new String[0];
                    for (String field : fields) {
                        String[] keyValue = field.split("=", 2);
                        intent.putExtra(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "utf-8"));
                    }
                    intent.setComponent(componentName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Same query-to-extras copy as the component branch, but placed on the
                    // package's launcher intent, and no flags are added here.
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(androidPacketName);
                    String[] params = redirectUrl.split("\\?", 2);
                    String[] fields = params.length > 1 ? params[1].split("&") : new String[0];
                    for (String field : fields) {
                        String[] keyValue = field.split("=", 2);
                        launchIntent.putExtra(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "utf-8"));
                    }
                    context.startActivity(launchIntent);
                }
            }
        } catch (Exception e) {
            // 如果启动失败，打开 Android 下载地址
            LogUtils.d(e);
            e.printStackTrace();
            // The download URL goes through openUrlInBrowser, so an empty one shows the
            // removed-or-deleted toast instead of opening anything.
            openUrlInBrowser(context, androidDownUrl);
        }
    }

    /**
     * 使用内置的URL处理类处理重定向链接
     *
     * @param context     上下文
     * @param redirectUrl 重定向的URL
     */
    private void openRedirectUrl(Context context, String redirectUrl) {
        // 使用内置的URL处理类处理重定向链接
        ProtocolOpener.getInstance().openProtocol(context, redirectUrl);
    }

    /**
     * 启动微信小程序
     *
     * @param context   上下文
     * @param userName  微信小程序原始 ID
     * @param path      拉起小程序页面的可带参路径
     * @param environment    微信小程序版本类型
     */
    private void launchMiniProgram(Context context, String userName, String path, String environment) {

        // The configured environment string becomes the SDK's miniprogramType: ENV_OFFICIAL gives
        // 0, ENV_DEVELOP gives 1, ENV_EXPERIENCE gives 2, and any other string gives -1.
        int miniProgramType;

        switch (environment) {
            case "ENV_OFFICIAL":
                miniProgramType = 0; // 正式版
                break;
            case "ENV_DEVELOP":
                miniProgramType = 1; // 开发版
                break;
            case "ENV_EXPERIENCE":
                miniProgramType = 2; // 体验版
                break;
            default:
                miniProgramType = -1; // 未知版本类型
                break;
        }

        // The API object and request are built before the network call so that every callback can
        // finish filling the same request and send it.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.miniprogramType = miniProgramType;

        // The request asks for a launch URL under a fixed application code, and only its ticket is
        // used, to fill the path. userName and the program type are already set on the request.
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("applicationCode", "UIVx60");

        IdeaApi.getApiService().getApplicationUrl(
                        RequestParamsBuilder.getInstance().signParams(params, "/ump/officeHall/getApplicationUrl"))
                .subscribeOn(Schedulers.io()) // 设置 Observable 执行在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 设置订阅者回调在主线程， 主要涉及到UI相关操作
                .subscribe(new DefaultObserver<SuccessEntity<GetIntentUrlEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<GetIntentUrlEntity> getIntentUrlEntitySuccessEntity) {
                        // On success every "{ticket}" in the path is replaced by the server's
                        // ticket, so "pages/a?t={ticket}" with ticket "T1" becomes "pages/a?t=T1".
                        // An empty path leaves req.path unset.
                        if (!StringUtils.isEmpty(path)) {
                            if (path.contains("{ticket}")) {
                                req.path = path.replace("{ticket}", getIntentUrlEntitySuccessEntity.getContent().getTicket());
                            } else {
                                req.path = path;
                            }
                        }
                        api.sendReq(req);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error still opens the mini program, with the path sent
                        // unchanged and any "{ticket}" token left as written.
                        if (!StringUtils.isEmpty(path)) {
                            req.path = path;
                        }
                        api.sendReq(req);
                    }

                    @Override
                    public void onFail(SuccessEntity<GetIntentUrlEntity> getIntentUrlEntitySuccessEntity) {
                        // A failed server result is treated the same as a transport error.
                        if (!StringUtils.isEmpty(path)) {
                            req.path = path;
                        }
                        api.sendReq(req);
                    }
                });
    }

    /**
     * 根据 code 打开应用
     *
     * @param context         上下文
     * @param visitType       移动端接入方式
     * @param code            应用的 code
     * @param applicationName 应用的显示名称
     */
    public void openApplicationByCode(Context context, String visitType, String code, String applicationName) {
        // 在数据库中查询应用的移动端访问信息
        ApplicationMobileVisitIdentLitePal applicationMobileVisitIdentLitePal = LitePal
                .where("applicationCode=?", code)
                .findFirst(ApplicationMobileVisitIdentLitePal.class);

        ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdentBean = null;
        // With no stored row for the code, the application is reported as removed and neither a
        // request nor a launch happens.
        if (AppStateHelper.getInstance().isEmpty(applicationMobileVisitIdentLitePal)) {
            ToastUtil.show(context, "该应用已下架或删除！");
            return;
        } else {
            // Each stored field passes through AppStateHelper.safeString and is copied
            // positionally into the bean, so this argument order must match the bean constructor's
            // parameter order.
            mobileVisitIdentBean = new ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean(
                    AppStateHelper.getInstance().safeString(applicationMobileVisitIdentLitePal.getH5Url()),
                    AppStateHelper.getInstance().safeString(applicationMobileVisitIdentLitePal.getAndroidPacketName()),
                    AppStateHelper.getInstance().safeString(applicationMobileVisitIdentLitePal.getAndroidDownUrl()),
                    AppStateHelper.getInstance().safeString(applicationMobileVisitIdentLitePal.getMyClassName()),
                    AppStateHelper.getInstance().safeString(applicationMobileVisitIdentLitePal.getWxAppId()),
                    AppStateHelper.getInstance().safeString(applicationMobileVisitIdentLitePal.getUserName()),
                    AppStateHelper.getInstance().safeString(applicationMobileVisitIdentLitePal.getPath()),
                    AppStateHelper.getInstance().safeString(applicationMobileVisitIdentLitePal.getEnvironment()),
                    AppStateHelper.getInstance().safeString(applicationMobileVisitIdentLitePal.getH5UrlOpenWay()),
                    AppStateHelper.getInstance().safeString(applicationMobileVisitIdentLitePal.getAndroidThelf()),
                    AppStateHelper.getInstance().safeString(applicationMobileVisitIdentLitePal.getStartPage()));
        }

        // 打印访问方式和应用的移动端访问信息
        LogUtils.d(visitType);
        LogUtils.d(mobileVisitIdentBean);

        // 根据访问方式打开应用
        openByVisitType(context, visitType, code, applicationName, mobileVisitIdentBean);
    }

    /**
     * 单例方法，获取 AppLaunchHelper 的实例
     *
     * @return AppLaunchHelper 的实例
     */
    public static AppLaunchHelper getInstance() {
        // The holder class is initialised only on the first getInstance call, so by Java's
        // class-initialisation rules the single instance is created lazily and once, even across
        // threads.
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AppLaunchHelper INSTANCE = new AppLaunchHelper();
    }

    /**
     * 从服务器获取应用信息，并根据访问类型打开应用。
     *
     * @param context       上下文
     * @param visitType     访问类型
     * @param applicationCode 应用代码
     * @param applicationName 应用名称
     * @param mobileVisitIdentBean 应用访问标识对象
     */
    private void requestAndOpenApplication(Context context, String applicationCode, String visitType, String applicationName, ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdentBean) {
        // 获取请求参数
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        // The application code is the only parameter added to the common ones before they are
        // signed with the request path.
        params.put("applicationCode", applicationCode);
        // The try exists for the BaseActivity cast. With an activity context, the request is tied
        // to that activity and shows a waiting dialog. Any other context makes the cast throw, and
        // the catch sends the same request without binding or dialog.
        try {
            // 尝试将上下文转换为 BaseActivity，用于页面绑定和对话框显示
            BaseActivity baseActivity = (BaseActivity) context;
            IdeaApi.getApiService().getApplicationUrl(
                            RequestParamsBuilder.getInstance().signParams(params, "/ump/officeHall/getApplicationUrl"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSubscribe(disposable -> baseActivity.showDialog("请稍后"))
                    .subscribe(new DefaultObserver<SuccessEntity<GetIntentUrlEntity>>() {
                        @Override
                        public void onSuccess(SuccessEntity<GetIntentUrlEntity> getIntentUrlEntitySuccessEntity) {
                            // The server's redirectUrl, not any URL stored in the bean, is what
                            // every branch opens.
                            GetIntentUrlEntity content = getIntentUrlEntitySuccessEntity.getContent();
                            String redirectUrl = content.getRedirectUrl();
                            if (AppStateHelper.getInstance().isEmpty(visitType)) {
                                // 如果访问类型为空，直接打开重定向URL
                                openRedirectUrl(context, redirectUrl);
                                // 移动端未配置接入方式 点击去自带浏览器查看
                                baseActivity.dismissDialog();
                            } else {
                                // 根据访问类型执行相应的操作
                                switch (visitType) {
                                    case "MOBILE_WEB":
                                        // An H5UrlOpenWay of "1" opens the URL in H5Opener with
                                        // the activity and the server's visit way. Any other
                                        // value, including an empty one, goes to ProtocolOpener.
                                        if ("1".equals(mobileVisitIdentBean.getH5UrlOpenWay())) {
                                            // 使用 H5 打开器打开应用
                                            H5Opener.open(redirectUrl, applicationName, baseActivity, content.getVisitWay());
                                        } else {
                                            // 其他情况，直接打开重定向URL
                                            openRedirectUrl(context, redirectUrl);
                                            baseActivity.dismissDialog();
                                        }
                                        break;
                                    case "MOBILE_SCHEMA":
                                        // 打开安卓 schema 应用
                                        openMobileSchemaApp(context, redirectUrl, (String) mobileVisitIdentBean.getAndroidDownUrl(), mobileVisitIdentBean);
                                        baseActivity.dismissDialog();
                                        break;
                                    default:
                                        // 其他情况，直接打开重定向URL
                                        openRedirectUrl(context, redirectUrl);
                                        baseActivity.dismissDialog();
                                        break;
                                }
                            }
                        }

                        // Both failure paths run the DefaultObserver handling through super first,
                        // then close the dialog opened in doOnSubscribe.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // 请求失败时关闭对话框
                            baseActivity.dismissDialog();
                        }

                        @Override
                        public void onFail(SuccessEntity<GetIntentUrlEntity> getIntentUrlEntitySuccessEntity) {
                            super.onFail(getIntentUrlEntitySuccessEntity);
                            // 请求失败时关闭对话框
                            baseActivity.dismissDialog();
                        }

                    });
        } catch (Exception e) {
            // Fallback request with no lifecycle binding and no dialog. Only onSuccess is
            // overridden, so errors and failed results get DefaultObserver's default handling, and
            // H5Opener receives null in place of an activity.
            IdeaApi.getApiService().getApplicationUrl(
                            RequestParamsBuilder.getInstance().signParams(params, "/ump/officeHall/getApplicationUrl"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<SuccessEntity<GetIntentUrlEntity>>() {
                        @Override
                        public void onSuccess(SuccessEntity<GetIntentUrlEntity> getIntentUrlEntitySuccessEntity) {
                            if (AppStateHelper.getInstance().isEmpty(visitType)) {
                                // 如果访问类型为空，直接打开重定向URL
                                openRedirectUrl(context, getIntentUrlEntitySuccessEntity.getContent().getRedirectUrl());
                            } else {
                                // 根据访问类型执行相应的操作
                                switch (visitType) {
                                    case "MOBILE_WEB":
                                        if ("1".equals(mobileVisitIdentBean.getH5UrlOpenWay())) {
                                            // 使用 H5 打开器打开应用
                                            H5Opener.open(getIntentUrlEntitySuccessEntity.getContent().getRedirectUrl(), applicationName, null, getIntentUrlEntitySuccessEntity.getContent().getVisitWay());
                                        } else {
                                            // 其他情况，直接打开重定向URL
                                            openRedirectUrl(context, getIntentUrlEntitySuccessEntity.getContent().getRedirectUrl());
                                        }
                                        break;
                                    case "MOBILE_SCHEMA":
                                        // 打开安卓 schema 应用
                                        openMobileSchemaApp(context, getIntentUrlEntitySuccessEntity.getContent().getRedirectUrl(), (String) mobileVisitIdentBean.getAndroidDownUrl(), mobileVisitIdentBean);
                                        break;
                                    default:
                                        // 其他情况，直接打开重定向URL
                                        openRedirectUrl(context, getIntentUrlEntitySuccessEntity.getContent().getRedirectUrl());
                                        break;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 根据 visitType 调用不同的打开应用方法
     *
     * @param context 上下文
     * @param visitType 访问类型
     * @param applicationCode 应用代码
     * @param applicationName 应用名称
     * @param  mobileVisitIdentBean 应用访问标识对象
     */
    public void openByVisitType(Context context, String visitType, String applicationCode, String applicationName, ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdentBean) {
        // 检查参数是否为 null，如果为 null 则显示应用程序已下架或删除的提示
        if (context == null || TextUtils.isEmpty(applicationCode) || mobileVisitIdentBean == null) {
            ToastUtil.show(context, "该应用已下架或删除！");
            return;  // 返回，避免继续执行后续代码
        }

        // An empty visit type still goes to the server, and its redirect URL is then opened
        // through ProtocolOpener.
        if (TextUtils.isEmpty(visitType)) {
            // 如果访问类型为空，请求应用地址后打开
            requestAndOpenApplication(context, applicationCode, visitType, applicationName, mobileVisitIdentBean);
        } else {
            // 根据访问类型执行相应的操作
            switch (visitType) {
                // Only three types are handled on the device without a request. MOBILE_WEB,
                // MOBILE_SCHEMA and unknown types fall to the default branch and fetch a redirect
                // URL first.
                case "MOBILE_PLATFORMAPP":
                    // 处理 MOBILE_PLATFORMAPP 类型
                    openPlatformApp(context, (String) mobileVisitIdentBean.getClassName(), applicationName);
                    break;
                case "MOBILE_APP":
                    // 处理 MOBILE_APP 类型
                    openPackageApp(context, (String) mobileVisitIdentBean.getAndroidPacketName(), (String) mobileVisitIdentBean.getAndroidDownUrl());
                    break;
                case "MOBILE_WXAPP":
                    // 处理 MOBILE_WXAPP 类型
                    launchMiniProgram(context, (String) mobileVisitIdentBean.getUserName(), (String) mobileVisitIdentBean.getPath(), (String) mobileVisitIdentBean.getEnvironment());
                    break;
                default:
                    // 处理其他类型
                    requestAndOpenApplication(context, applicationCode, visitType, applicationName, mobileVisitIdentBean);
                    break;
            }
        }
    }

    /**
     * 统一打开应用所有方法(根据网络线路 跳转不同处理页面)
     *
     * @param context 上下文
     * @param visitType 访问类型
     * @param applicationCode 应用代码
     * @param applicationName 应用名称
     * @param mobileVisitIdentBean  应用访问标识对象
     * @param networkRuleType  网络线路
     */
    public void openApplication(Context context, String visitType, String applicationCode, String applicationName, ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdentBean, String networkRuleType) {
        // An offline network rule skips launching entirely and routes to the guide page, passing
        // the type as "serviceType" together with the code and bean. The application name is not
        // passed along.
        if(ObjectUtils.isNotEmpty(networkRuleType)&&ServiceOnOffLineTyeEnum.OFF_LINE.getCode().equals(networkRuleType)){
            ARouter.getInstance().build("/model_explore/GuideActivity")
                    .withString("serviceType", visitType)
                    .withString("applicationCode", applicationCode)
                    .withSerializable("mobileVisitIdentBean", mobileVisitIdentBean)
                    .navigation();
        }else{
            // With no bean, the identity is rebuilt from the local database by code, and a missing
            // row ends in the removed-or-deleted toast. With a bean, it is used as given.
            if(ObjectUtils.isEmpty(mobileVisitIdentBean)){
                openApplicationByCode(context,visitType,applicationCode,applicationName);
            }else{
                openByVisitType(context,visitType,applicationCode,applicationName,mobileVisitIdentBean);
            }
        }
    }

}
