/*
 * Handles a tap on a message once a user is logged in. It reports the click to the server and
 * opens the app URL the server returns. WAIT_TO_DEAL messages use the to-deal endpoint and every
 * other type uses the to-read endpoint, and both responses are handled the same way. If the app
 * process is running, the main screen opens and the URL goes to ProtocolOpener. Otherwise the app
 * is relaunched and the URL is saved in shared preferences under "url" before the launch.
 */
package com.syneren.librarybase.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.message.ClickMessageToReadEntity;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;

import java.util.Map;

import me.andy.mvvmhabit.base.ExitHelper;

import org.litepal.LitePalApplication;

/**
 * 消息点击辅助类
 * <p>
 * 该类用于处理消息点击事件，封装了与消息点击相关的功能和操作。
 * 功能：
 * - 处理不同类型消息的点击事件并进行相应的操作
 * - 发送请求以标记消息已读或待处理，根据返回结果决定后续操作
 * - 根据应用程序状态打开主界面或启动应用程序
 */
public class MessageClickHelper {

    /**
     * Created eagerly when the class is loaded.
     */
    private static final MessageClickHelper INSTANCE = new MessageClickHelper();

    // 私有构造函数，防止外部实例化
    private MessageClickHelper() {
    }

    /**
     * 处理消息点击事件，并根据不同类型的消息执行相应的操作。
     *
     * @param context        上下文对象
     * @param messageType    消息类型
     * @param messageCode    消息编码
     */
    public void handleMessageClick(Context context, String messageType, String messageCode) {
        // 获取请求参数
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();

        // 判断当前用户是否登录
        if (AppStateHelper.getInstance().isEmpty(UserManager.getInstance().getCurrentUser())) {
            // The toast uses the application context, and no request is sent while no user is
            // logged in.
            ToastUtil.show(LitePalApplication.getContext(), "当前用户未登录！");
            return;
        }

        // 根据消息类型处理不同逻辑
        if ("WAIT_TO_DEAL".equals(messageType)) {
            // 待处理消息
            params.put("messageCode", messageCode);
            // Only onSuccess is overridden, so errors and failed results open nothing.
            IdeaApi.getApiService().clickMessageToDeal(
                            RequestParamsBuilder.getInstance().signParams(params, "/ump/message/clickMessageToDeal"))
                    .compose(RxTransformers.applyIoMainSchedulers())
                    .subscribe(new DefaultObserver<SuccessEntity<ClickMessageToReadEntity>>() {
                        @Override
                        public void onSuccess(SuccessEntity<ClickMessageToReadEntity> clickMessageToReadEntitySuccessEntity) {
                            // 判断应用是否后台活着
                            if (ExitHelper.getInstance().isAppRunning(context, AppUtils.getAppPackageName())) {
                                // 进入主界面
                                openMainWithUrl(clickMessageToReadEntitySuccessEntity.getContent().getAppUrl());
                            } else {
                                // 应用不在后台，直接打开应用
                                launchAppWithUrl(context, clickMessageToReadEntitySuccessEntity.getContent().getAppUrl());
                            }
                        }
                    });
        } else {
            // 非待处理消息，消息标识已读
            params.put("messageCode", messageCode);
            // Same response handling as the to-deal branch; only the endpoint and the signed path
            // differ.
            IdeaApi.getApiService().clickMessageToRead(
                            RequestParamsBuilder.getInstance().signParams(params, "/ump/message/clickMessageToRead"))
                    .compose(RxTransformers.applyIoMainSchedulers())
                    .subscribe(new DefaultObserver<SuccessEntity<ClickMessageToReadEntity>>() {
                        @Override
                        public void onSuccess(SuccessEntity<ClickMessageToReadEntity> clickMessageToReadEntitySuccessEntity) {

                            // 判断应用是否后台活着
                            if (ExitHelper.getInstance().isAppRunning(context, AppUtils.getAppPackageName())) {
                                // 进入主界面
                                openMainWithUrl(clickMessageToReadEntitySuccessEntity.getContent().getAppUrl());

                            } else {
                                // 应用不在后台，直接打开应用
                                launchAppWithUrl(context, clickMessageToReadEntitySuccessEntity.getContent().getAppUrl());
                            }
                        }
                    });
        }
    }

    /**
     * 打开主界面并传递URL参数
     *
     * @param url 要传递的URL参数
     */
    private void openMainWithUrl(String url) {
        // 打开主界面
        ARouter.getInstance().build("/model_main/MainActivity").navigation();
        // 打开URL
        ProtocolOpener.getInstance().openProtocol(LitePalApplication.getContext(), url);
    }

    /**
     * 启动应用并传递URL参数
     *
     * @param context 上下文
     * @param url     要传递的URL参数
     */
    private void launchAppWithUrl(Context context, String url) {
        // 获取启动意图
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(AppUtils.getAppPackageName());
        // 设置标志位
        launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // 存储要处理的URL
        SPUtils.getInstance().put("url", url);
        // NEW_TASK allows the start from any context, and RESET_TASK_IF_NEEDED makes it behave
        // like a start from the launcher. The URL is written to preferences before this call so it
        // is already stored when the app starts.
        context.startActivity(launchIntentForPackage);
    }

    /**
     * 静态方法，用于获取MessageClickHelper的单例实例
     * @return Helper对象
     */
    public static MessageClickHelper getInstance() {
        return INSTANCE;
    }

}
