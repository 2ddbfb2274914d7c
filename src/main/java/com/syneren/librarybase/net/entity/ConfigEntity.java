/*
 * Holds a list of route entries. Each entry describes a service type, how and where to navigate,
 * mobile access settings, an icon path of any type and a template code. ConfigEntity only wraps
 * the list; ListBean carries the entries through a full constructor, getters, setters and a
 * toString for debugging.
 */
package com.syneren.librarybase.net.entity;

import com.syneren.librarybase.net.entity.home.ApplicationListEntity;

import java.util.List;

public class ConfigEntity {


    /**
     * The list stays null until setList is called, so callers get null rather than an empty list
     * when nothing was set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The given reference is stored directly, so later changes to that list show through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    // 内部静态类，对应 JSON 中的 ListBean 对象
    public static class ListBean {
        private String serviceType; // 业务类型
        private String redirectType; // 路由类型
        private String redirectAction; // 路由指向
        /**
         * This reuses the mobile access type nested in ApplicationListEntity, so both entities
         * share that structure.
         */
        private ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdent; // 移动端访问配置
        /**
         * Typed as Object, so it may hold a string or any other decoded value; toString prints it
         * between quotes whatever its type.
         */
        private Object iconPath; // 图标路径
        private String bannerCode; // 模板标识

        // 应用打开类型
        private String onlineAndOfflineTypes;

        //访问方式
        private String visitWay;

        /**
         * Sets every field except widgetName, which stays null until setWidgetName is called.
         */
        public ListBean(String serviceType, String redirectType, String redirectAction, ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdent, Object iconPath, String bannerCode, String onlineAndOfflineTypes, String visitWay) {
            this.serviceType = serviceType;
            this.redirectType = redirectType;
            this.redirectAction = redirectAction;
            this.mobileVisitIdent = mobileVisitIdent;
            this.iconPath = iconPath;
            this.bannerCode = bannerCode;
            this.onlineAndOfflineTypes = onlineAndOfflineTypes;
            this.visitWay = visitWay;
        }

        public String getBannerCode() {
            return bannerCode;
        }

        public void setBannerCode(String bannerCode) {
            this.bannerCode = bannerCode;
        }

        /**
         * Declared among the accessors, and left out of both the constructor and toString.
         */
        private String widgetName;

        public Object getIconPath() {
            return iconPath;
        }

        public void setIconPath(Object iconPath) {
            this.iconPath = iconPath;
        }

        public ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean getMobileVisitIdent() {
            return mobileVisitIdent;
        }

        public void setMobileVisitIdent(ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdent) {
            this.mobileVisitIdent = mobileVisitIdent;
        }

        public String getOnlineAndOfflineTypes() {
            return onlineAndOfflineTypes;
        }

        public void setOnlineAndOfflineTypes(String onlineAndOfflineTypes) {
            this.onlineAndOfflineTypes = onlineAndOfflineTypes;
        }

        public String getRedirectAction() {
            return redirectAction;
        }

        public void setRedirectAction(String redirectAction) {
            this.redirectAction = redirectAction;
        }

        public String getRedirectType() {
            return redirectType;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getVisitWay() {
            return visitWay;
        }

        public void setVisitWay(String visitWay) {
            this.visitWay = visitWay;
        }

        public String getWidgetName() {
            return widgetName;
        }

        public void setWidgetName(String widgetName) {
            this.widgetName = widgetName;
        }

        @Override
        public String toString() {
            // Only six fields appear here: onlineAndOfflineTypes, visitWay and widgetName are left
            // out, and mobileVisitIdent is printed through its own toString.
            return "ListBean{" + "serviceType='" + serviceType + '\'' + ", redirectType='" + redirectType + '\'' + ", redirectAction='" + redirectAction + '\'' + ", mobileVisitIdent=" + mobileVisitIdent + ", iconPath='" + iconPath + '\'' + ", bannerCode='" + bannerCode + '\'' + '}';
        }
    }
}
