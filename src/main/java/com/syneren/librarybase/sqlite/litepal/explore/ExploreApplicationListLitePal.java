/*
 * LitePal model for the cached Explore home application list, with one instance per application
 * row. Extending LitePalSupport gives it save() and lets LitePal map its fields to table columns.
 * It holds only data and plain accessors, with no validation or defaults, so the code that writes
 * a row decides its key and values. Compared with the service list model, it adds classifyCode and
 * has no name initial.
 */
package com.syneren.librarybase.sqlite.litepal.explore;

import org.litepal.crud.LitePalSupport;

/**
 * 探索-首页应用列表缓存
 */
public class ExploreApplicationListLitePal extends LitePalSupport {

    /**
     * Nothing here marks the code unique, so the table can hold several rows with one code unless
     * the writer checks first.
     */
    private String applicationCode;

    private String applicationName;
    //应用分类标识
    private String classifyCode;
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
    //是否收藏
    private String isCollect;

    /**
     * The amount getters return a boxed Long. A row whose column was never set reads back null,
     * and unboxing that to long throws NullPointerException.
     */
    public Long getAccessAmount() {
        return accessAmount;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getClassifyCode() {
        return classifyCode;
    }

    public Long getCollectAmount() {
        return collectAmount;
    }

    public String getIconPath() {
        return iconPath;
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

    public void setClassifyCode(String classifyCode) {
        this.classifyCode = classifyCode;
    }

    public void setCollectAmount(Long collectAmount) {
        this.collectAmount = collectAmount;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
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
