/*
 * Opens the home tab as student 20210001 against a local CampusServer, using ExploreTest's logIn
 * and openTab. It checks that only the cards in the server's layout appear and that dealt-with
 * affairs are left out. It also checks that the card layout is cached in SPUtils under "cardList".
 */
package com.syneren.model_home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.model_explore.ExploreTest;
import com.syneren.model_launch.Host;

import campus.backend.CampusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home tab against the backend stand-in, for student 20210001. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void showsTheAffairsAndInformationCardsOfTheLayoutAndNoOther() throws Exception {
        Host host = ExploreTest.logIn();
        CampusServer server = CampusServer.startForApp();
        // There is no @After here, so finally releases the host and the server even when an
        // assertion fails.
        try {
            ExploreTest.openTab(host, "/model_homepage/FragmentHomePage", "请审批张三的请假申请");
            // The information card's items load after the affairs card, so the test waits for them
            // separately.
            assertTrue(host.runUntil(() -> host.find("学术讲座") != null, 5_000));
            List<String> texts = host.texts();
            assertTrue(texts.toString(), texts.containsAll(List.of("我的待办", "来源：协同办公", "内网", "资讯", "校园新闻", "通知公告")));
            assertFalse("the banner card has no part here", texts.contains("轮播图"));
            assertFalse("dealt affairs are not listed", texts.contains("宿舍水龙头维修完成请确认"));
            assertTrue(SPUtils.getInstance().getString("cardList").contains("MY_AGENCY"));
        } finally {
            host.close();
            server.shutdown();
        }
    }
}
