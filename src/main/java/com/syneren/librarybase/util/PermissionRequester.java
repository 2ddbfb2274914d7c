/*
 * Requests runtime permissions through RxPermissions, either from a fragment's activity or from an
 * activity. On a grant it posts the caller's event on MessageBus so listeners can continue; a
 * denial or an error shows a failure toast. Both methods write and return one flag shared on the
 * singleton.
 */
package com.syneren.librarybase.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import me.andy.mvvmhabit.bus.MessageBus;
import me.andy.mvvmhabit.util.LogUtils;

/**
 * 权限请求者助手
 */
public class PermissionRequester {
    /**
     * Any grant sets this to true, and only onError resets it, so a denial after an earlier grant
     * leaves it true.
     */
    private boolean granted = false;

    private static class InstanceHolder {
        private static final PermissionRequester INSTANCE = new PermissionRequester();
    }

    public static PermissionRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The outcome arrives through the observer. The return value is the flag as it stands when
     * subscribe returns, so the posted event, not the boolean, marks this request's grant.
     */
    public boolean requestPermissionsForFragment(Fragment fragment, Object event, String... permission) {
        new RxPermissions(fragment.getActivity()).request(permission).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean isGranted) {
                // RxPermissions emits one Boolean for the whole set, which is true only when every
                // listed permission is granted.
                if (isGranted) {
                    granted = true;
                    MessageBus.getDefault().post(event);
                } else {
                    ToastUtil.show(fragment.getContext(), "获取权限失败", false);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
                ToastUtil.show(fragment.getContext(), "获取权限失败", false);
                granted = false;
            }

            @Override
            public void onComplete() {}
        });

        return granted;
    }

    public boolean requestPermissionsForActivity(FragmentActivity activity, Object event, String... permission) {
        new RxPermissions(activity).request(permission).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean isGranted) {
                if (isGranted) {
                    granted = true;
                    MessageBus.getDefault().post(event);
                } else {
                    ToastUtil.show(activity, "获取权限失败", false);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
                ToastUtil.show(activity, "获取权限失败", false);
                granted = false;
            }

            @Override
            public void onComplete() {}
        });

        return granted;
    }
}
