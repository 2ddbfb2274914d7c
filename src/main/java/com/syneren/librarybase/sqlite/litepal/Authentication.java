/*
 * LitePal table row for the signed-in account, holding token, userType, staffCode and headIcon
 * with Lombok getters and setters.
 */
package com.syneren.librarybase.sqlite.litepal;

import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;

/**
 * 当前登录账号（至多一行）
 */
@Getter
@Setter
public class Authentication extends LitePalSupport {
    private String token;
    private String userType;
    private String staffCode;
    private String headIcon;
}
