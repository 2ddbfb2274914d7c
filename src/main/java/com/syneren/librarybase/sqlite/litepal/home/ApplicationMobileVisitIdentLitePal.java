package com.syneren.librarybase.sqlite.litepal.home;

import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;

/**
 * 应用的移动端访问方式，按 applicationCode 一行
 */
@Getter
@Setter
public class ApplicationMobileVisitIdentLitePal extends LitePalSupport {
    private String applicationCode;
    private String serviceType;
    private String h5Url;
    private String androidPacketName;
    private String androidDownUrl;
    private String myClassName;
    private String wxAppId;
    private String userName;
    private String path;
    private String environment;
    private String h5UrlOpenWay;
    private String androidThelf;
    private String startPage;
}
