/*
 * LitePal model for the cached Explore service list, with one row per application. It is written
 * by ExploreCache.saveServerList, which matches rows on applicationCode and updates them in place.
 * Besides the display fields it stores initial, an index key worked out from the name at save
 * time.
 */
package com.syneren.librarybase.sqlite.litepal.explore;

import org.litepal.crud.LitePalSupport;

/**
 * 探索-服务列表
 */
public class ExploreServerListLitePal extends LitePalSupport {

    /**
     * This is the match key for saveServerList, and that method's update branch never rewrites it.
     */
    private String applicationCode;

    private String applicationName;
    //列表标题类型
    private String listType;
    //应用访问方式
    private String visitWay;
    //应用图标路径
    private String iconPath;
    //应用服务类型
    private String serviceType;
    //收藏数量
    private Long collectAmount;
    //访问数量
    private Long accessAmount;
    //应用名称拼音首字母
    private String initial;
    //是否收藏
    private String isCollect;

    public Long getAccessAmount() {
        return accessAmount;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public Long getCollectAmount() {
        return collectAmount;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * Holds one uppercase letter A to Z or "#"; for example, a name starting with a digit stores
     * "#". It is filled only when saving through ExploreCache, so calling setApplicationName alone
     * leaves it matching the old name.
     */
    public String getInitial() {
        return initial;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getListType() {
        return listType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getVisitWay() {
        return visitWay;
    }

    public void setAccessAmount(Long accessAmount) {
        this.accessAmount = accessAmount;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setCollectAmount(Long collectAmount) {
        this.collectAmount = collectAmount;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setVisitWay(String visitWay) {
        this.visitWay = visitWay;
    }

}
