/*
 * LitePal row for one bottom tab with its redirect and icon details. mobileVisitIdent is a JSON
 * String column, and the hand-written accessor pair converts it to and from MobileVisitIdentBean
 * with Gson, replacing Lombok's String accessors for that field.
 */
package com.syneren.librarybase.sqlite.litepal;

import com.google.gson.Gson;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;

import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;

/**
 * 主页底部标签，按保存顺序显示
 */
@Getter
@Setter
public class MainTab extends LitePalSupport {
    private String name;
    /** DEFAULT / URL / APPLICATION */
    private String redirectType;
    private String redirectAction;
    private String serviceType;
    private String onlineAndOfflineTypes;
    private String checkedIconPath;
    private String uncheckedIconPath;
    private boolean isDefault;
    /** 移动端访问方式，以 JSON 保存 */
    private String mobileVisitIdent;

    public ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean getMobileVisitIdent() {
        // Each call parses a new bean, so edits to it persist only when passed back through
        // setMobileVisitIdent; a null column gives null.
        return new Gson().fromJson(mobileVisitIdent, ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean.class);
    }

    public void setMobileVisitIdent(ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean bean) {
        mobileVisitIdent = bean == null ? null : new Gson().toJson(bean);
    }
}
