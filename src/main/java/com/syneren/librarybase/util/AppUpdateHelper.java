/*
 * Checks the server for a newer app build and, once the user confirms, downloads and installs it.
 * checkLatestVersion posts the first update URL on MessageBus. checkUpdateWithTimeout reports need
 * or no need to a callback, giving up on the server after three seconds. The update button in
 * showUpdateDialog leads through the storage permission request in
 * checkStoragePermissionAndDownload to downloadApk. downloadApk shows a progress dialog and hands
 * the finished file to ApkInstaller.
 */
package com.syneren.librarybase.util;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.syneren.librarybase.R;
import com.syneren.librarybase.callback.UpdateNeedCallback;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.UpdateEntity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.bus.RxSubscriptions;
import me.andy.mvvmhabit.bus.MessageBus;
import me.andy.mvvmhabit.util.LogUtils;

/**
 * APP更新辅助类
 * <p>
 * 该类用于检查APP是否需要更新，并提供更新的弹框提示和文件下载功能。
 * 功能：
 * - 检查最新版本，提示用户更新
 * - 判断是否需要更新
 * - 弹出自动更新的确认框
 * - 下载新APP文件并启动安装
 */

public class AppUpdateHelper {

    // 私有构造函数，防止外部实例化
    private AppUpdateHelper() {
    }

    /**
     * Created eagerly when the class is loaded; the helper keeps no other state.
     */
    private static final AppUpdateHelper INSTANCE = new AppUpdateHelper();

    /**
     * 获取APP更新辅助类的实例
     *
     * @return 返回AppUpdateHelper的实例
     */
    public static AppUpdateHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 下载APK文件并显示进度对话框
     *
     * @param url     下载地址
     * @param context 上下文
     * @param granted 权限请求结果
     */
    private void downloadApk(String url, Context context, Boolean granted) throws Exception {

        // The request is tagged with this helper so OkGo can find it by tag. The file is always
        // written under the same name in the directory from DownloadPathHelper.
        OkGo.<File>get(url).tag(this).execute(new FileCallback(
                DownloadPathHelper.getInstance().getDownloadDir(), "zhxy.apk") {
            // Both fields live in the anonymous callback. The dialog is created in onStart, and
            // the later callbacks use it on the assumption that onStart ran first.
            private ProgressDialog progressDialog;
            private String filePath;

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                ToastUtil.show(context, "开始下载文件，请稍后！");
                super.onStart(request);

                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle("下载提示");
                progressDialog.setMessage("当前下载进度:");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // A maximum of 100 matches the percentage computed in downloadProgress.
                progressDialog.setMax(100);
            }

            @Override
            public void onSuccess(Response<File> response) {
                progressDialog.dismiss();
                // 文件下载完成，获取文件路径
                filePath = response.body().getAbsolutePath();
                // 启动安装Apk
                ApkInstaller.getInstance().install(context, filePath);
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // fraction runs from 0 to 1. For example, 0.374 times 100 is truncated to a
                // progress of 37.
                float downloadProgress = progress.fraction;
                LogUtils.d("文件下载的进度--->" + downloadProgress);
                LogUtils.d(progress.totalSize);
                progressDialog.setProgress((int) (downloadProgress * 100));
            }

            @Override
            public void onError(Response<File> response) {
                // On error the dialog closes and no install is attempted, because only onSuccess
                // calls ApkInstaller.
                super.onError(response);
                LogUtils.d(response.getException());
                ToastUtil.show(context, "下载文件出错");
                progressDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 点击更新按钮的响应事件
     * <p>
     * 检查存储权限后下载 APK 文件。
     */
    private void onUpdateConfirmed(Context context, String url, DialogInterface dialog, int which) {


        checkStoragePermissionAndDownload(context, url);

    }


    /**
     * 检查存储权限并下载文件
     *
     * @param context 上下文
     * @param url     下载地址
     */
    public void checkStoragePermissionAndDownload(Context context, String url) {
        // RxPermissions needs a FragmentActivity, so any other context throws here and ends in the
        // download error toast. The request emits one Boolean, true only when both storage
        // permissions are granted, and that value is handed to downloadApk. The subscription is
        // registered with RxSubscriptions.
        try {
            RxSubscriptions.add(new RxPermissions((FragmentActivity) context)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> downloadApk(url, context, granted)));
        } catch (Exception e) {
            LogUtils.d(e);
            ToastUtil.show(context, "下载文件出错");
        }
    }

    /**
     * 更新检查
     */
    public void checkLatestVersion() {
        // Only the first list entry's URL is posted on MessageBus for subscribers to act on. Null
        // content or an empty list posts nothing, and the failure and exception handlers do
        // nothing.
        IdeaApi.getApiService().getLatestVersionNew(RequestParamsBuilder.getInstance().signParams(RequestParamsBuilder.getInstance().getCommonParams(), "/ump/configAppUpdate/getLatestVersionNew"))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<UpdateEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<UpdateEntity> updateEntitySuccessEntity) {
                        UpdateEntity content = updateEntitySuccessEntity.getContent();
                        if (content != null) {
                            content.getList().stream().findFirst().ifPresent((item) -> {
                                MessageBus.getDefault().post(item.getUrl());
                            });
                        }
                    }

                    @Override
                    public void onFail(SuccessEntity<UpdateEntity> updateEntitySuccessEntity) {
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                    }
                });
    }

    /**
     * 检查更新（带超时时间）
     *
     * @param context  上下文
     * @param callback 回调监听
     */
    public void checkUpdateWithTimeout(Context context, UpdateNeedCallback callback) {
        // The three-second timeout makes a slow server end in an error instead of a long wait.
        IdeaApi.getApiService().getLatestVersionNew(
                        RequestParamsBuilder.getInstance().signParams(RequestParamsBuilder.getInstance().getCommonParams(), "/ump/configAppUpdate/getLatestVersionNew"))
                .timeout(3L, TimeUnit.SECONDS)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<UpdateEntity>>() {

                    // Each of the three handlers calls the callback exactly once. need receives
                    // the first list item, and unNeed covers exceptions, failed results, null
                    // content and an empty list.
                    @Override
                    public void onException(ExceptionReason reason) {
                        callback.unNeed();
                    }

                    @Override
                    public void onFail(SuccessEntity<UpdateEntity> updateEntitySuccessEntity) {
                        callback.unNeed();
                    }

                    @Override
                    public void onSuccess(SuccessEntity<UpdateEntity> updateEntitySuccessEntity) {
                        UpdateEntity content = updateEntitySuccessEntity.getContent();
                        if (content != null && !content.getList().isEmpty()) {
                            content.getList().stream().findFirst().ifPresent((item) -> {
                                callback.need(item);
                            });
                        } else {
                            callback.unNeed();
                        }
                    }
                });
    }

    /**
     * 弹出自动更新的确认框
     *
     * @param context 上下文
     * @param url     下载地址
     */
    public void showUpdateDialog(Context context, String url) {
        // Built with the library's MyAlertDialog style. The positive button starts the permission
        // request and download, and the negative button only dismisses.
        androidx.appcompat.app.AlertDialog.Builder dialog =
                new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MyAlertDialog);

        dialog.setTitle("APP更新");
        dialog.setMessage("发现有新的版本是否更新？");
        dialog.setPositiveButton("更新", (dialog1, which) -> {
            onUpdateConfirmed(context, url, dialog1, which);
        });

        dialog.setNegativeButton("放弃", (dialog1, which) -> {
            dialog1.dismiss();
        });

        dialog.create().show();
    }

}
