/*
 * Starts WeChat login through the UMeng share API, requesting the platform's user info and
 * reporting it to the listener.
 */
package com.syneren.librarybase.strategy

import android.app.Activity
import android.content.Context

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class WeChatLoginStrategy constructor() :
    OtherLoginStrategy {
    override fun authorize(context: Context, mAuthListener: UMAuthListener) {
        val mShareAPI = UMShareAPI.get(context)
        // Same as the QQ strategy except for SHARE_MEDIA.WEIXIN; context must be an Activity or
        // the cast throws.
        mShareAPI.getPlatformInfo(context as Activity, SHARE_MEDIA.WEIXIN, mAuthListener)
    }
}
