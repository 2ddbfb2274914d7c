package com.syneren.model_launch;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;

import org.litepal.LitePal;

import java.util.HashMap;
import java.util.Map;

import me.andy.mvvmhabit.base.BaseApplication;
import razerdp.basepopup.BasePopupInitializer;

/**
 * The app: sets up what the screens read from the start (utilcode, LitePal's database, ARouter's
 * routes, BasePopup). The SDKs that wait for the privacy consent are set up by the launch flow.
 */
public class CampusApplication extends BaseApplication {

    /** Route roots written by ARouter's compiler: its own services' and this app's (-AAROUTER_MODULE_NAME=app). */
    private static final String[] ROUTE_ROOTS = {"arouterapi", "app"};

    /**
     * ARouter's compiler (1.5.2) knows the support library's Fragment only and refuses @Route on an
     * AndroidX fragment (a Gradle build's Jetifier rewrites it to take them): the fragments' routes,
     * path and class, are joined here.
     */
    private static final String[][] FRAGMENT_ROUTES = {
            {"/model_homepage/FragmentHomePage", "com.syneren.model_home.ui.fragment.FragmentHomePage"},
            {"/model_explore/ExploreFragment", "com.syneren.model_explore.ui.fragment.ExploreFragment"},
            {"/model_message/MessageFragment", "com.syneren.model_message.ui.fragment.MessageFragment"},
            {"/model_mine/FragmentMine", "com.syneren.model_mine.ui.fragment.MineFragment"},
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up first, since the utilcode helpers the screens use need the application.
        Utils.init(this);
        LitePal.initialize(this);
        // Must run before ARouter.init, for the reason given on joinRoutes.
        joinRoutes();
        ARouter.init(this);
        // BasePopup's AAR registers this provider in its manifest; with no manifest merger the app
        // runs it. It tracks the top activity for popups made with the application context.
        new BasePopupInitializer().attachInfo(this, null);
    }

    /**
     * ARouter finds the generated route classes by scanning the APK's dex files; where there is no
     * dex (a JVM host) it finds none. So their route groups are joined here by name, before init,
     * which looks up ARouter's interceptor service by route. On a phone this repeats what the scan
     * finds. Until a module with @Route is compiled the app's root is absent.
     */
    private static void joinRoutes() {
        for (String module : ROUTE_ROOTS) {
            // A new map for each module, so one root's groups are not added again for the next.
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            // ClassNotFoundException is caught first because it is itself a
            // ReflectiveOperationException. A missing root is allowed; any other reflection
            // failure stops startup.
            try {
                // The root's class name ends with the module name, for example ARouter$$Root$$app.
                Class<?> root = Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module);
                ((IRouteRoot) root.getConstructor().newInstance()).loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
                }
            } catch (ClassNotFoundException e) {
                // no routes of this module compiled
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot join the routes of " + module, e);
            }
        }
        for (String[] route : FRAGMENT_ROUTES) {
            // The group is the first path segment: "/model_homepage/FragmentHomePage" gives
            // "model_homepage".
            String group = route[0].split("/")[1];
            try {
                // Unlike a missing root, a missing fragment class stops startup.
                Class<?> fragment = Class.forName(route[1]);
                // The route carries no typed parameters (null), priority -1 and extra
                // Integer.MIN_VALUE.
                LogisticsCenter.addRouteGroupDynamic(group, atlas -> atlas.put(route[0],
                        RouteMeta.build(RouteType.FRAGMENT, fragment, route[0], group, null, -1, Integer.MIN_VALUE)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot join the route " + route[0], e);
            }
        }
    }
}
