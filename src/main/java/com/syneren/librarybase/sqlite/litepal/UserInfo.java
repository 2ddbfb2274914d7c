package com.syneren.librarybase.sqlite.litepal;

import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;

/**
 * 当前用户信息（至多一行）
 */
@Getter
@Setter
public class UserInfo extends LitePalSupport {
    private String openId;
    private String userType;
    private String userName;
    private String staffCode;
    private String headIcon;
}
