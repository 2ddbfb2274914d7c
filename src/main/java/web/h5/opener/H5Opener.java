package web.h5.opener;

import com.alibaba.android.arouter.launcher.ARouter;

import me.andy.mvvmhabit.base.BaseActivity;

/**
 * 用内置浏览器（/library_x5/X5WebActivity）打开 H5 应用，并关闭发起页面的加载框
 */
public class H5Opener {

    /**
     * @param title    页面标题（extra applicationName），可为 null
     * @param activity 发起页面，可为 null
     * @param visitWay 访问方式（内网/外网），浏览器页面不区分
     */
    public static void open(String url, String title, BaseActivity<?, ?> activity, String visitWay) {
        ARouter.getInstance().build("/library_x5/X5WebActivity")
                .withString("url", url)
                .withString("applicationName", title)
                .navigation(activity);
        // The dialog is closed right after the start is requested, not when the page has loaded. A
        // null activity has none to close.
        if (activity != null) {
            activity.dismissDialog();
        }
    }
}
