/*
 * Holds a read-only copy of one recently used application, taken from its stored record, for the
 * explore tab's recently-used strip.
 */
package com.syneren.model_explore.ui.entity;

import com.syneren.librarybase.sqlite.litepal.explore.RecentlyUseLitePal;

import lombok.Getter;

/**
 * A recently used application of the explore tab's strip.
 */
@Getter
public class ServerItemBean {
    private final String applicationCode;
    private final String applicationName;
    private final String iconPath;
    private final String serviceType;
    private final String listType;
    private final String visitWay;

    /**
     * The fields are copied once, so later edits to the stored record are not seen until a new
     * item is built.
     */
    public ServerItemBean(RecentlyUseLitePal used) {
        applicationCode = used.getApplicationCode();
        applicationName = used.getApplicationName();
        iconPath = used.getIconPath();
        serviceType = used.getServiceType();
        listType = used.getListType();
        visitWay = used.getVisitWay();
    }
}
