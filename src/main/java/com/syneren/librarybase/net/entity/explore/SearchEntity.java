/*
 * Holds grouped search results: the outer list holds groups, and each group is labelled by an
 * application type code and name and holds its own list of app entries. Entries carry the same
 * fields as ApplicationEntity's MobileAppDtoListBean except score, written out as plain getters
 * and setters instead of Lombok. Data goes in through the setters and comes out through the
 * getters unchanged, apart from the two count getters, which map a missing count to 0.
 */
package com.syneren.librarybase.net.entity.explore;

import com.syneren.librarybase.net.entity.home.ApplicationListEntity;

import java.util.List;

/**
 * @descrip：搜索实体
 **/
public class SearchEntity {

    /**
     * Outer list of result groups, null until setList runs, and getList returns this same
     * reference.
     */
    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    public static class ListBeanX {

        private String applicationType;
        private String applicationTypeName;
        /**
         * Both levels name their field list, so getList on SearchEntity yields groups while
         * getList here yields the entries of one group.
         */
        private List<ListBean> list;

        public String getApplicationType() {
            return applicationType;
        }

        public String getApplicationTypeName() {
            return applicationTypeName;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setApplicationType(String applicationType) {
            this.applicationType = applicationType;
        }

        public void setApplicationTypeName(String applicationTypeName) {
            this.applicationTypeName = applicationTypeName;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Boxed Long, null when the server leaves the count out; the getter gives 0 then.
             */
            private Long accessAmount;
            private String applicationCode;
            private String applicationName;
            /**
             * Boxed like accessAmount, and its getter likewise gives 0 for a missing count.
             */
            private Long collectAmount;
            private String iconPath;
            /**
             * Stored as a String, not a boolean, and passed through without any conversion.
             */
            private String isCollect;
            private String listType;
            private ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdent;
            private String serviceType;
            private String visitWay;
            private String onlineAndOfflineTypes;

            /**
             * Kept as the raw string, and no parsing or check of its value happens here.
             */
            public String getOnlineAndOfflineTypes() {
                return onlineAndOfflineTypes;
            }

            public void setOnlineAndOfflineTypes(String onlineAndOfflineTypes) {
                this.onlineAndOfflineTypes = onlineAndOfflineTypes;
            }

            /**
             * The result is a boxed 0L, never null, so a caller can unbox it without a
             * NullPointerException.
             */
            public Long getAccessAmount() {
                return accessAmount == null ? 0L : accessAmount;
            }

            public String getApplicationCode() {
                return applicationCode;
            }

            public String getApplicationName() {
                return applicationName;
            }

            public Long getCollectAmount() {
                return collectAmount == null ? 0L : collectAmount;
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

            /**
             * Returns the nested type from ApplicationListEntity as stored, which is null if
             * setMobileVisitIdent was never called.
             */
            public ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean getMobileVisitIdent() {
                return mobileVisitIdent;
            }

            public String getServiceType() {
                return serviceType;
            }

            public String getVisitWay() {
                return visitWay;
            }

            /**
             * Setting null is allowed and stored as is, yet getAccessAmount still reports 0, so a
             * cleared count and a real zero read back the same.
             */
            public void setAccessAmount(Long accessAmount) {
                this.accessAmount = accessAmount;
            }

            public void setApplicationCode(String applicationCode) {
                this.applicationCode = applicationCode;
            }

            public void setApplicationName(String applicationName) {
                this.applicationName = applicationName;
            }

            /**
             * Works like setAccessAmount: null is stored, and getCollectAmount then reports 0.
             */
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

            public void setMobileVisitIdent(ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdent) {
                this.mobileVisitIdent = mobileVisitIdent;
            }

            public void setServiceType(String serviceType) {
                this.serviceType = serviceType;
            }

            public void setVisitWay(String visitWay) {
                this.visitWay = visitWay;
            }

        }
    }
}
