package com.syneren.librarybase.sqlite.litepal.explore;

import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;

/**
 * 最近使用的应用（按用户 openId），time 为毫秒文本
 */
@Getter
@Setter
public class RecentlyUseLitePal extends LitePalSupport {
    private String applicationCode;
    private String applicationName;
    private String serviceType;
    private String iconPath;
    private String listType;
    private String visitWay;
    private String openId;
    private String time;
}
