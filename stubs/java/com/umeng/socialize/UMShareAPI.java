/** Plain stand-in for Umeng share's UMShareAPI (not served; sign-in services are not rebuilt): no platform is there, so every sign-in ends in onError. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Calls onStart, then onError with an UnsupportedOperationException, both later on the main thread. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        main.post(() -> {
            listener.onStart(platform);
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                    new UnsupportedOperationException(platform + " sign-in is not available in this build"));
        });
    }

    /** Nothing is ever pending, so results are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
