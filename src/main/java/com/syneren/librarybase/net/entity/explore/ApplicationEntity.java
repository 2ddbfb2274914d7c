/*
 * Holds a two-level app listing. The outer object keeps a list of groups, and each group carries a
 * classify code and name, an app count and its own list of app entries. Values go in through the
 * setters and come back out through the getters, with no checks between them. The app entries
 * reuse the visit-identity type nested in ApplicationListEntity.
 */
package com.syneren.librarybase.net.entity.explore;

import com.syneren.librarybase.net.entity.home.ApplicationListEntity;

import java.util.List;

import lombok.Data;

/**
 * @descrip：app
 **/
public class ApplicationEntity {


    /**
     * Stays null until setList runs, and getList returns the stored reference itself, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * A primitive int, so an unset count reads 0, and nothing ties it to the size of
         * mobileAppDtoList.
         */
        private int applicationAmount;
        private String classifyCode;
        private String classifyName;
        private List<MobileAppDtoListBean> mobileAppDtoList;

        public int getApplicationAmount() {
            return applicationAmount;
        }

        public String getClassifyCode() {
            return classifyCode;
        }

        public String getClassifyName() {
            return classifyName;
        }

        public List<MobileAppDtoListBean> getMobileAppDtoList() {
            return mobileAppDtoList;
        }

        public void setApplicationAmount(int applicationAmount) {
            this.applicationAmount = applicationAmount;
        }

        public void setClassifyCode(String classifyCode) {
            this.classifyCode = classifyCode;
        }

        public void setClassifyName(String classifyName) {
            this.classifyName = classifyName;
        }

        public void setMobileAppDtoList(List<MobileAppDtoListBean> mobileAppDtoList) {
            this.mobileAppDtoList = mobileAppDtoList;
        }

        @Data
        public static class MobileAppDtoListBean {

            private String applicationCode;
            private String applicationName;
            private String serviceType;
            private String iconPath;
            private String isCollect;
            private String listType;
            private String visitWay;
            private String onlineAndOfflineTypes;
            private String score;
            /**
             * Boxed Long, null when the server leaves the count out; the getters below give 0 then.
             */
            private Long collectAmount;
            private Long accessAmount;
            private ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdent;

            public Long getCollectAmount() {
                return collectAmount == null ? 0L : collectAmount;
            }

            public Long getAccessAmount() {
                return accessAmount == null ? 0L : accessAmount;
            }




        }
    }


}
