/*
 * Keeps the Explore screen's local LitePal tables in step with server data. The service list is
 * keyed by application code, label groups by group code, labels by label code, and recently used
 * applications by application code plus the current user's openId. Each save method queries by its
 * key, then calls updateAll on a hit or builds and saves a new row on a miss. Recording a recent
 * use also launches the application, while updateRecentlyUse refreshes an existing entry without
 * launching anything.
 */
package com.syneren.librarybase.sqlite.litepal.cache;

import android.content.ContentValues;

import com.syneren.librarybase.net.entity.explore.ServerEntity;
import com.syneren.librarybase.sqlite.litepal.explore.ExploreServerListLitePal;
import com.syneren.librarybase.sqlite.litepal.explore.LabelContentListLitePal;
import com.syneren.librarybase.sqlite.litepal.explore.LabelHeaderListLitePal;
import com.syneren.librarybase.sqlite.litepal.explore.RecentlyUseLitePal;
import com.syneren.librarybase.util.AppLaunchHelper;
import com.syneren.librarybase.util.InitialLetterHelper;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

import java.util.List;

/**
 * 探索数据库缓存
 */
public class ExploreCache {

    private static final ExploreCache INSTANCE = new ExploreCache();

    private ExploreCache() {}

    public static ExploreCache getInstance() {
        return INSTANCE;
    }

    /**
     * The update branch leaves applicationCode alone because it is the match key. Both branches
     * recompute the initial from the current name, so a renamed application moves to its new index
     * letter.
     */
    public void saveServerList(ServerEntity.ListBean bean) {
        List<ExploreServerListLitePal> existing = LitePal.where("applicationCode=?", bean.getApplicationCode())
                .find(ExploreServerListLitePal.class);
        if (existing.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("applicationName", bean.getApplicationName());
            values.put("serviceType", bean.getServiceType());
            values.put("iconPath", (String) bean.getIconPath());
            values.put("isCollect", bean.getIsCollect());
            values.put("collectAmount", bean.getCollectAmount());
            values.put("accessAmount", bean.getAccessAmount());
            // getInitialLetter gives "#" for an empty application name; a null one fails here.
            values.put("initial", InitialLetterHelper.getInstance().getInitialLetter(bean.getApplicationName()));
            // The bean's recommendType is stored as the row's listType.
            values.put("listType", bean.getRecommendType());
            values.put("visitWay", bean.getVisitWay());
            LitePal.updateAll(ExploreServerListLitePal.class, values, "applicationCode=?",
                    bean.getApplicationCode());
        } else {
            ExploreServerListLitePal dto = new ExploreServerListLitePal();
            dto.setAccessAmount(bean.getAccessAmount());
            dto.setApplicationCode(bean.getApplicationCode());
            dto.setApplicationName(bean.getApplicationName());
            dto.setCollectAmount(bean.getCollectAmount());
            dto.setIconPath((String) bean.getIconPath());
            dto.setInitial(InitialLetterHelper.getInstance().getInitialLetter(bean.getApplicationName()));
            dto.setIsCollect(bean.getIsCollect());
            dto.setListType(bean.getRecommendType());
            dto.setServiceType(bean.getServiceType());
            dto.setVisitWay(bean.getVisitWay());
            dto.save();
        }
    }

    /**
     * Labels are matched on labelCode alone. A label that moves to another group is updated in
     * place, with labelGroupCode overwritten, and no second row is added.
     */
    public void saveLabelContent(String labelGroupCode,String labelName,String labelCode,String isSelect) {
        List<LabelContentListLitePal> existing = LitePal.where("labelCode=?", labelCode)
                .find(LabelContentListLitePal.class);
        if (existing.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("labelName", labelName);
            values.put("labelGroupCode", labelGroupCode);
            values.put("isSelect", isSelect);
            LitePal.updateAll(LabelContentListLitePal.class, values, "labelCode=?",labelCode);
        } else {
            LabelContentListLitePal dto = new LabelContentListLitePal();
            dto.setLabelGroupCode(labelGroupCode);
            dto.setIsSelect(isSelect);
            dto.setLabelCode(labelCode);
            dto.setLabelName(labelName);
            dto.save();
        }
    }

    /**
     * On update only the group name changes, because the group code is the key.
     */
    public void saveLabelHeader(String labelGroupCode,String labelGroupName) {
        List<LabelHeaderListLitePal> existing = LitePal.where("labelGroupCode=?", labelGroupCode)
                .find(LabelHeaderListLitePal.class);
        if (existing.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("labelGroupName", labelGroupName);
            LitePal.updateAll(LabelHeaderListLitePal.class, values, "labelGroupCode=?",labelGroupCode);
        } else {
            LabelHeaderListLitePal dto = new LabelHeaderListLitePal();
            dto.setLabelGroupCode(labelGroupCode);
            dto.setLabelGroupName(labelGroupName);
            dto.save();
        }
    }

    /**
     * Rows are kept per user, so one application opened under two accounts gives two rows. An
     * existing row is refreshed through updateRecentlyUse with the current time. A new row stores
     * the time as a string of decimal milliseconds.
     */
    public void saveRecentlyUse(String applicationCode,String applicationName,String serviceType,String iconPath,String listType,String visitWay) {
        List<RecentlyUseLitePal> existing = LitePal
                .where("applicationCode=? and openId=?", applicationCode,UserManager.getInstance().getUserInfo().getOpenId())
                .find(RecentlyUseLitePal.class);
        if (existing.size() > 0) {
            updateRecentlyUse(applicationCode, applicationName, serviceType, iconPath, listType, visitWay, System.currentTimeMillis());
        } else {
            RecentlyUseLitePal dto = new RecentlyUseLitePal();
            dto.setApplicationCode(applicationCode);
            dto.setApplicationName(applicationName);
            dto.setIconPath(iconPath);
            dto.setListType(listType);
            dto.setOpenId(UserManager.getInstance().getUserInfo().getOpenId());
            dto.setVisitWay(visitWay);
            dto.setServiceType(serviceType);
            dto.setTime(System.currentTimeMillis()+"");
            dto.save();
        }
        // The launch runs after the row is written, whether it was inserted or updated, and uses
        // the LitePal application context.
        AppLaunchHelper.getInstance().openApplicationByCode(LitePalApplication.getContext(),serviceType,applicationCode,applicationName);
    }

    /**
     * Only rows that already exist for this code and the current openId are touched; when there
     * are none, nothing is written. A time of zero or below leaves the stored time as it was. For
     * example, passing 0 refreshes the name, icon and types but keeps the entry's place in any
     * ordering by time.
     */
    public void updateRecentlyUse(String applicationCode,String applicationName,String serviceType,String iconPath,String listType,String visitWay,long time) {
        ContentValues values = new ContentValues();
        values.put("applicationName", applicationName);
        values.put("serviceType", serviceType);
        values.put("iconPath", iconPath);
        if (time>0)
            values.put("time", time+"");
        values.put("listType", listType);
        values.put("visitWay", visitWay);
        // openId is read from UserManager at call time, so the update targets whichever user is
        // logged in at that moment.
        LitePal.updateAll(RecentlyUseLitePal.class, values, "applicationCode=? and openId=?",
                applicationCode,UserManager.getInstance().getUserInfo().getOpenId());
    }
}
