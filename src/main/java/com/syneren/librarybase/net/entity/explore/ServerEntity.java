/*
 * Holds a flat list of service entries with no grouping level. Each entry stores an app code and
 * name, collect and access counts, an icon, a visit way, a service type, the visit-identity object
 * nested in ApplicationListEntity, a collect flag and a recommend type, all set and read through
 * plain accessors. Only the two count getters change what they return.
 */
package com.syneren.librarybase.net.entity.explore;

import com.syneren.librarybase.net.entity.home.ApplicationListEntity;

import java.util.List;

/**
 * @descrip：服务
 **/
public class ServerEntity {

    /**
     * Null until setList runs, and getList returns the stored reference, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String applicationCode;
        private String applicationName;
        /**
         * Boxed Long, null when the server leaves the count out; the getters give 0 then.
         */
        private Long collectAmount;
        private Long accessAmount;
        /**
         * Typed as Object, unlike the String iconPath in the other entry classes, so getIconPath
         * hands back whatever was set and a caller must check or cast it before using it as text.
         */
        private Object iconPath;
        private String visitWay;
        private String serviceType;
        private ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdent;
        private String isCollect;
        /**
         * Only this entry class carries recommendType, and it is stored and returned as a plain
         * String.
         */
        private String recommendType;

        public String getApplicationCode() {
            return applicationCode;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public Long getCollectAmount() {
            return collectAmount == null ? 0L : collectAmount;
        }

        public Long getAccessAmount() {
            return accessAmount == null ? 0L : accessAmount;
        }

        public Object getIconPath() {
            return iconPath;
        }

        public String getVisitWay() {
            return visitWay;
        }

        public String getServiceType() {
            return serviceType;
        }

        public ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean getMobileVisitIdent() {
            return mobileVisitIdent;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public String getRecommendType() {
            return recommendType;
        }

        public void setApplicationCode(String applicationCode) {
            this.applicationCode = applicationCode;
        }

        public void setApplicationName(String applicationName) {
            this.applicationName = applicationName;
        }

        /**
         * A null stored here makes getCollectAmount report 0, so after reading, a missing count
         * and a real zero cannot be told apart.
         */
        public void setCollectAmount(Long collectAmount) {
            this.collectAmount = collectAmount;
        }

        public void setAccessAmount(Long accessAmount) {
            this.accessAmount = accessAmount;
        }

        public void setIconPath(Object iconPath) {
            this.iconPath = iconPath;
        }

        public void setVisitWay(String visitWay) {
            this.visitWay = visitWay;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setMobileVisitIdent(ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdent) {
            this.mobileVisitIdent = mobileVisitIdent;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public void setRecommendType(String recommendType) {
            this.recommendType = recommendType;
        }
    }
}
