/*
 * Clears per-user state across the app: the push registration, the message-dot preference, the
 * launcher badge count, the cached user and the X5 data.
 */
package com.syneren.model_mine.startup

import com.blankj.utilcode.util.SPUtils
import com.syneren.library_x5.util.X5Util
import com.syneren.librarybase.sqlite.litepal.cache.UserManager
import com.syneren.libraryjpush.JPushHelper
import me.andy.mvvmhabit.base.BaseApplication
import org.litepal.LitePalApplication

object AppInitializer {

    @JvmStatic
    fun initApp() {
        JPushHelper(LitePalApplication.getContext()).apply {
            reset()
            clear(LitePalApplication.getContext())
        }

        // 清除“显示消息圆点”缓存
        SPUtils.getInstance().put("showMessageCircle", false)

        me.leolin.shortcutbadger.ShortcutBadger.removeCount(BaseApplication.getInstance().baseContext)

        UserManager.getInstance().clear()

        X5Util.clear()
    }

}
