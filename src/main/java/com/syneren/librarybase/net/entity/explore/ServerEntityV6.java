/*
 * Holds a two-level list of groups, each with a classification name and a list of entries
 * describing one application each; Lombok's @Data generates the accessors, equals, hashCode and
 * toString, and the classes have no other logic.
 */
package com.syneren.librarybase.net.entity.explore;

import com.syneren.librarybase.net.entity.home.ApplicationListEntity;

import java.util.List;

import lombok.Data;

@Data
public class ServerEntityV6 {

    private List<ListBean> list;

    @Data
    public static class ListBean {

        /**
         * Typed as Object, so these fields accept a value of any type.
         */
        private Object labelName;
        private Object labelCode;
        private String classifyName;
        private List<ListBean1> list;

        @Data
        public static class ListBean1 {

            private String applicationCode;
            private String applicationName;
            private String serviceType;
            private String iconPath;
            private String firstPinyinAlphabetOfName;
            private String isCollect;
            /**
             * Boxed Long, so the value can be null when unset.
             */
            private Long collectAmount;
            private Long accessAmount;
            private Object recommendType;
            private String visitWay;
            private String onlineAndOfflineTypes;
            private String score;
            /**
             * Reuses the nested type from ApplicationListEntity rather than declaring its own.
             */
            private ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdent;
        }
    }
}
