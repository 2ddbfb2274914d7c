/*
 * Copies a fetched service into a flat, settable row for the explore services list. The recommend
 * type becomes listType and both counts become text.
 */
package com.syneren.model_explore.ui.entity;

import com.syneren.librarybase.net.entity.explore.ServerEntity;

import lombok.Getter;
import lombok.Setter;

/**
 * A service of the explore tab's service list; the amounts are kept as text, its recommend type as
 * listType.
 */
@Getter
@Setter
public class ServerEntity2 {
    private String applicationCode;
    private String applicationName;
    private String iconPath;
    private String serviceType;
    private String listType;
    private String visitWay;
    private String isCollect;
    private String accessAmount;
    private String collectAmount;

    public ServerEntity2(ServerEntity.ListBean bean) {
        applicationCode = bean.getApplicationCode();
        applicationName = bean.getApplicationName();
        // The cast expects the icon path to be text; null passes through.
        iconPath = (String) bean.getIconPath();
        serviceType = bean.getServiceType();
        listType = bean.getRecommendType();
        visitWay = bean.getVisitWay();
        isCollect = bean.getIsCollect();
        // String.valueOf keeps each count whole, so 12345 is stored as "12345", not shortened.
        accessAmount = String.valueOf(bean.getAccessAmount());
        collectAmount = String.valueOf(bean.getCollectAmount());
    }
}
