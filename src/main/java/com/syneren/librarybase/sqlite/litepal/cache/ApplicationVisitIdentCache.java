/*
 * Writes the mobile launch settings of one home-screen application into the local LitePal table
 * ApplicationMobileVisitIdentLitePal. Each call looks the application code up, then either updates
 * the matching rows in place or inserts a new row. The singleton holds no state of its own, so
 * calls can come in any order and a later call overwrites an earlier one.
 */
package com.syneren.librarybase.sqlite.litepal.cache;

import android.content.ContentValues;

import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationMobileVisitIdentLitePal;
import com.syneren.librarybase.util.AppStateHelper;

import org.litepal.LitePal;

import java.util.List;

/**
 * 应用首页移动端访问标识缓存
 */
public class ApplicationVisitIdentCache {

    private static final ApplicationVisitIdentCache INSTANCE = new ApplicationVisitIdentCache();

    private ApplicationVisitIdentCache() {
    }

    public static ApplicationVisitIdentCache getInstance() {
        return INSTANCE;
    }

    /**
     * Rows are matched on applicationCode alone, and serviceType is stored but not matched. Saving
     * the same code with another serviceType therefore replaces the old value instead of adding a
     * row. Each of the eleven bean values is cast to String, so a bean value of any other type
     * throws ClassCastException.
     */
    public void saveApplicationVisitIdent(String applicationCode, String serviceType, ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean visitIdentBean) {
        // When AppStateHelper reports the bean empty, a newly built bean takes its place so the
        // getters below have an object to read. The row is still written with the code and
        // serviceType.
        if (AppStateHelper.getInstance().isEmpty(visitIdentBean)) {
            visitIdentBean = new ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean();
        }
        // The lookup only decides update versus insert; the rows it finds are never read.
        List<ApplicationMobileVisitIdentLitePal> identLitePalList = LitePal.where("applicationCode=?", applicationCode).find(ApplicationMobileVisitIdentLitePal.class);
        if (identLitePalList.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("applicationCode", applicationCode);
            values.put("serviceType", serviceType);
            values.put("h5Url", (String) visitIdentBean.getH5Url());
            values.put("androidPacketName", (String) visitIdentBean.getAndroidPacketName());
            values.put("androidDownUrl", (String) visitIdentBean.getAndroidDownUrl());
            // The bean's className is stored in the column myClassName, so reads of this table
            // must use that name.
            values.put("myClassName", (String) visitIdentBean.getClassName());
            values.put("wxAppId", (String) visitIdentBean.getWxAppId());
            values.put("userName", (String) visitIdentBean.getUserName());
            values.put("path", (String) visitIdentBean.getPath());
            values.put("environment", (String) visitIdentBean.getEnvironment());
            values.put("h5UrlOpenWay", (String) visitIdentBean.getH5UrlOpenWay());
            values.put("androidThelf", (String) visitIdentBean.getAndroidThelf());
            values.put("startPage", (String) visitIdentBean.getStartPage());
            // Every row with this code gets the same values, so duplicate rows that already exist
            // are all overwritten together rather than merged into one.
            LitePal.updateAll(ApplicationMobileVisitIdentLitePal.class, values, "applicationCode = ?", applicationCode);
        } else {
            ApplicationMobileVisitIdentLitePal visitIdentLitePal = new ApplicationMobileVisitIdentLitePal();
            visitIdentLitePal.setApplicationCode(applicationCode);
            visitIdentLitePal.setServiceType(serviceType);
            visitIdentLitePal.setH5Url((String) visitIdentBean.getH5Url());
            visitIdentLitePal.setAndroidPacketName((String) visitIdentBean.getAndroidPacketName());
            visitIdentLitePal.setAndroidDownUrl((String) visitIdentBean.getAndroidDownUrl());
            visitIdentLitePal.setMyClassName((String) visitIdentBean.getClassName());
            visitIdentLitePal.setWxAppId((String) visitIdentBean.getWxAppId());
            visitIdentLitePal.setUserName((String) visitIdentBean.getUserName());
            visitIdentLitePal.setPath((String) visitIdentBean.getPath());
            visitIdentLitePal.setEnvironment((String) visitIdentBean.getEnvironment());
            visitIdentLitePal.setH5UrlOpenWay((String) visitIdentBean.getH5UrlOpenWay());
            visitIdentLitePal.setAndroidThelf((String) visitIdentBean.getAndroidThelf());
            visitIdentLitePal.setStartPage((String) visitIdentBean.getStartPage());
            visitIdentLitePal.save();
        }
    }
}
