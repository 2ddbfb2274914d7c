/*
 * Wraps a list of ApplicationsBean, one per message source application, giving code, name, icon
 * path and notification status, all Strings read through Lombok getters.
 */
package com.syneren.librarybase.net.entity.home;

import java.util.List;

import lombok.Getter;

/**
 * 消息来源应用分组
 */
@Getter
public class ApplicationGroupEntity {
    private List<ApplicationsBean> applications;

    @Getter
    public static class ApplicationsBean {
        private String applicationCode;
        private String applicationName;
        private String applicationIconPath;
        /** 消息通知开关 ON/OFF */
        private String status;
    }
}
