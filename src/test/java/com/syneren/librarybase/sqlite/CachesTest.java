/*
 * Saves records twice under the same key through the LitePal-backed caches, then reads the table
 * back with LitePal. Each check is that the second save replaced the first row rather than adding
 * a new one. The explore test covers two lists. In the service list, the stored initial, type and
 * amount follow the second save. The recently-used list is filtered by the current user's openId,
 * so a UserInfo has to be saved first. The visit-ident test saves a web bean and then a null bean
 * for the same application code.
 */
package com.syneren.librarybase.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.syneren.librarybase.net.entity.explore.ServerEntity;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.sqlite.litepal.UserInfo;
import com.syneren.librarybase.sqlite.litepal.cache.ApplicationVisitIdentCache;
import com.syneren.librarybase.sqlite.litepal.cache.ExploreCache;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.sqlite.litepal.explore.ExploreServerListLitePal;
import com.syneren.librarybase.sqlite.litepal.explore.RecentlyUseLitePal;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationMobileVisitIdentLitePal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The explore and visit-ident caches keep one row per key and overwrite it on the next save. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class CachesTest {

    @Test
    public void exploreCacheUpsertsServicesAndRecentUse() {
        Gson gson = new Gson();
        // Gson fills the ListBean from JSON, so only the four named fields are set; both saves
        // share the code A1.
        ExploreCache.getInstance().saveServerList(gson.fromJson("{\"applicationCode\":\"A1\",\"applicationName\":\"图书馆\",\"collectAmount\":3,\"recommendType\":\"HOT\"}", ServerEntity.ListBean.class));
        ExploreCache.getInstance().saveServerList(gson.fromJson("{\"applicationCode\":\"A1\",\"applicationName\":\"一卡通\",\"collectAmount\":4,\"recommendType\":\"NEW\"}", ServerEntity.ListBean.class));
        List<ExploreServerListLitePal> services = LitePal.findAll(ExploreServerListLitePal.class);
        assertEquals(1, services.size());
        // The initial is expected to follow the second name rather than the first, so it is
        // recomputed when the row is overwritten.
        assertEquals("Y", services.get(0).getInitial());
        assertEquals("NEW", services.get(0).getListType());
        // collectAmount is stored as a Long, so the expected value is boxed to match.
        assertEquals(Long.valueOf(4), services.get(0).getCollectAmount());

        UserInfo user = new UserInfo();
        user.setOpenId("open-1");
        // The query below filters by openId, so the rows are expected to carry the openId of the
        // user saved here.
        UserManager.getInstance().saveUserInfo(user);
        ExploreCache.getInstance().saveRecentlyUse("A1", "图书馆", "MOBILE_WEB", "i.png", "HOT", "INTERNET");
        ExploreCache.getInstance().saveRecentlyUse("A1", "一卡通", "MOBILE_WEB", "i.png", "HOT", "INTERNET");
        List<RecentlyUseLitePal> recent = LitePal.where("openId=?", "open-1").find(RecentlyUseLitePal.class);
        assertEquals(1, recent.size());
        assertEquals("一卡通", recent.get(0).getApplicationName());
    }

    @Test
    public void visitIdentCacheUpsertsByApplicationCode() {
        ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean web = new ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean(
                "https://h5.example/a", "", "", "/app/Main", "", "", "", "", "1", "", "");
        ApplicationVisitIdentCache.getInstance().saveApplicationVisitIdent("A1", "MOBILE_WEB", web);
        ApplicationVisitIdentCache.getInstance().saveApplicationVisitIdent("A1", "MOBILE_APP", null);

        List<ApplicationMobileVisitIdentLitePal> rows = LitePal.findAll(ApplicationMobileVisitIdentLitePal.class);
        // Two saves under A1 still leave one row, and that row holds the second call's service
        // type.
        assertEquals(1, rows.size());
        assertEquals("MOBILE_APP", rows.get(0).getServiceType());
        assertNull("an absent bean clears the idents", rows.get(0).getH5Url());
    }
}
