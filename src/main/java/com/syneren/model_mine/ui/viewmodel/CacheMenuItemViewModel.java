/*
 * Backs one row of the system settings list, built from a StringPair whose first value is the
 * title and whose second is an ARouter path. The constructor measures the cache size for the
 * "空间清理" row, shows one of two views depending on whether the title is empty, and subscribes every
 * row to String messages on the MessageBus, bound to the parent's lifecycle. A tap either
 * navigates or shows a ChoiceTipsPopupNoTitle. The popup text must match, character for character,
 * the string the subscription compares against, so both sides must be changed together.
 */
package com.syneren.model_mine.ui.viewmodel;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import android.text.TextUtils;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.syneren.librarybase.enumerate.AuthTypeEnum;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.login.CheckAccountEntity;
import com.syneren.librarybase.popupwindow.ChoiceTipsPopupNoTitle;
import com.syneren.librarybase.util.CacheDirHelper;
import com.syneren.librarybase.util.LogoutHelper;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.librarybase.util.ProtocolOpener;
import com.syneren.model_mine.startup.AppInitializer;
import com.syneren.model_mine.ui.bean.StringPair;

import intranet.vpn.auth.IntranetVpnManager;

import java.io.File;

import me.andy.mvvmhabit.binding.command.BindingCommand;
import me.andy.mvvmhabit.base.BaseApplication;
import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.base.ItemViewModel;

import org.litepal.LitePalApplication;

/**
 * 列表 ViewModel: one settings menu row. The rows "空间清理" and "注销账号" react to confirmation
 * messages broadcast as plain strings.
 */
public class CacheMenuItemViewModel extends ItemViewModel {
    /**
     * Starts as an empty string, so every row except "空间清理" shows no size text.
     */
    public ObservableField<String> cacheSizeText;
    public ObservableField<String> title = new ObservableField<>();
    private String cacheSizeLabel;
    private StringPair menuItem;
    private long cacheBytes;
    public ObservableField<Integer> leadingVisibility ;
    public ObservableField<Integer> trailingVisibility;

    public BindingCommand clickCommand = new BindingCommand(this::onItemClick);


    public CacheMenuItemViewModel(@NonNull BaseViewModel viewModel, StringPair menuItem) {
        super(viewModel);
        leadingVisibility = new ObservableField<>(View.VISIBLE);
        trailingVisibility = new ObservableField<>(View.VISIBLE);
        cacheSizeText = new ObservableField<>("");
        this.menuItem = menuItem;
        String titleStr = menuItem.getFirst();
        title.set(titleStr);
        if ("空间清理".equals(titleStr)) {
            // The shown size is the sum of the Glide photo cache folder and the CacheDirHelper
            // folder. These are the folders the clean-up handler below deletes, along with others.
            File glideCacheDir = Glide.getPhotoCacheDir(BaseApplication.getInstance().getBaseContext());
            File webViewCacheDir = new File(CacheDirHelper.getInstance().getCacheDirPath());
            cacheBytes = me.andy.mvvmhabit.util.CacheUtils.getFolderSize(glideCacheDir)+ me.andy.mvvmhabit.util.CacheUtils.getFolderSize(webViewCacheDir);
            cacheSizeLabel = me.andy.mvvmhabit.util.CacheUtils.getFormatSize(cacheBytes);
            cacheSizeText.set(cacheSizeLabel);
        }

        // Exactly one of the two views is shown.
        if (TextUtils.isEmpty(titleStr)) {
            // The blank row that SystemSettingViewModel adds with an empty title gets this layout:
            // the leading view is hidden and the trailing view is shown.
            leadingVisibility.set(View.GONE);
            trailingVisibility.set(View.VISIBLE);
        } else {
            leadingVisibility.set(View.VISIBLE);
            trailingVisibility.set(View.GONE);
        }

        // Every row instance receives every posted String. The title checks inside keep each
        // action to the single matching row, so one confirmation triggers one clean-up or one
        // account reset.
        me.andy.mvvmhabit.bus.RxSubscriptions.add(me.andy.mvvmhabit.bus.MessageBus.getDefault().toObservable(String.class)
                .compose(RxTransformers.bindLifecycle(viewModel.getLifecycleProvider()))
                .subscribe(mess->{
                    //确定要清除缓存？
                    if("确定要清除缓存？".equals(mess)){
                        if("空间清理".equals(titleStr)){
                            //清理缓存
                            CacheDirHelper.getInstance().deleteDir(CacheDirHelper.getInstance().getCacheDirPath());
                            me.andy.mvvmhabit.util.CacheUtils.clearAllCache(BaseApplication.getInstance().getBaseContext());
                            cacheSizeLabel = me.andy.mvvmhabit.util.CacheUtils.getFormatSize(0.0);
                            cacheSizeText.set(cacheSizeLabel);
                            com.syneren.library_x5.util.X5Util.clear();
                            PictureFileUtils.deleteAllCacheDirFile(LitePalApplication.getContext());
                        }
                    }
                    //注销账号后关于你的个人数据都会被清除，确定要继续注销账号？
                    if("注销账号后关于你的个人数据都会被清除，确定要继续注销账号？".equals(mess) && "注销账号".equals(titleStr)){
                        // Asks the server to reset the account. On success, local state is reset
                        // in the same order SystemSettingViewModel.logout uses: app
                        // re-initialisation, VPN logout, then LogoutHelper.
                        IdeaApi.getApiService().resetUserAccount(RequestParamsBuilder.getInstance().getCommonParams())
                                .compose(RxTransformers.bindLifecycle(viewModel.getLifecycleProvider()))
                                .compose(RxTransformers.applyIoMainSchedulers())
                                .subscribe(new DefaultObserver<CheckAccountEntity>(){
                                    @Override
                                    public void onSuccess(CheckAccountEntity entity) {
                                        //初始化数据
                                        AppInitializer.initApp();
                                        IntranetVpnManager.logout();
                                        LogoutHelper.onLogout();
                                    }
                                });
                    }

                }));


    }

    /**
     * Reads the title again from menuItem, so the branches below follow the same titles the
     * constructor's subscription checks.
     */
    private void onItemClick() {
        String titleStr = menuItem.getFirst();
        //清理缓存
        if("空间清理".equals(titleStr)){
            ChoiceTipsPopupNoTitle choiceTipsPopup = new ChoiceTipsPopupNoTitle(BaseApplication.getInstance().getBaseContext(), "确定要清除缓存？");
            choiceTipsPopup.showPopupWindow();
        }else if ("修改密码".equals(titleStr)){
            // Only users whose AUTH_SOURCE equals the NONE code change their password in-app
            // through the row's route. All other sources open the CHANGE_PASSWORD_URL stored in
            // SPUtils.
            if (AuthTypeEnum.NONE.getCode().equals(SPUtils.getInstance().getString("AUTH_SOURCE"))){
                ARouter.getInstance().build(menuItem.getSecond())
                        .navigation();
            }else {
                ProtocolOpener.getInstance().openProtocol(BaseApplication.getInstance(), SPUtils.getInstance().getString("CHANGE_PASSWORD_URL"));
            }

        }else if ("注销账号".equals(titleStr)){
            ChoiceTipsPopupNoTitle choiceTipsPopup = new ChoiceTipsPopupNoTitle(BaseApplication.getInstance().getBaseContext(), "注销账号后关于你的个人数据都会被清除，确定要继续注销账号？");
            choiceTipsPopup.showPopupWindow();
        }
       else if (ObjectUtils.isNotEmpty(menuItem.getSecond())) {
            ARouter.getInstance().build(menuItem.getSecond())
                    .navigation();
        }

    }


}
