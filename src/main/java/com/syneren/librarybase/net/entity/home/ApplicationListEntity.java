/*
 * Two-level application list: list holds ListBeanX groups, each holding ListBean applications with
 * code, name, icon, service type, visit way and a MobileVisitIdentBean describing how to open it
 * on mobile.
 */
package com.syneren.librarybase.net.entity.home;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 应用列表（分组）
 */
@Getter
public class ApplicationListEntity {
    private List<ListBeanX> list;

    @Getter
    public static class ListBeanX {
        private List<ListBean> list;

        @Getter
        public static class ListBean {
            private String applicationCode;
            private String applicationName;
            private String iconPath;
            private String serviceType;
            private String visitWay;
            /**
             * MainTab stores this bean as JSON and rebuilds it with Gson, so it must stay
             * Gson-serialisable.
             */
            private MobileVisitIdentBean mobileVisitIdent;

            /**
             * 移动端访问方式；值为字符串（声明为 Object，调用方转型）
             */
            @Getter
            @NoArgsConstructor
            @AllArgsConstructor
            public static class MobileVisitIdentBean implements Serializable {
                /**
                 * Declared Object, Gson reads a JSON string as String but a number as Double and
                 * an object as a map, so a cast to String fails on non-string values.
                 */
                private Object h5Url;
                private Object androidPacketName;
                private Object androidDownUrl;
                private Object className;
                private Object wxAppId;
                private Object userName;
                private Object path;
                private Object environment;
                private Object h5UrlOpenWay;
                private Object androidThelf;
                /**
                 * Lombok's all-args constructor takes these eleven fields in declaration order,
                 * h5Url first and startPage last, so moving a field reorders its arguments.
                 */
                private Object startPage;
            }
        }
    }
}
