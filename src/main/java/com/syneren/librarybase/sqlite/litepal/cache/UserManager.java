package com.syneren.librarybase.sqlite.litepal.cache;

import com.syneren.librarybase.sqlite.litepal.Authentication;
import com.syneren.librarybase.sqlite.litepal.UserInfo;

import org.litepal.LitePal;

/**
 * 登录用户缓存：账号（token）与用户信息各至多一行
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** 未登录时为 null */
    public Authentication getCurrentUser() {
        return LitePal.where().findFirst(Authentication.class);
    }

    /** 未加载时为 null */
    public UserInfo getUserInfo() {
        return LitePal.where().findFirst(UserInfo.class);
    }

    public void saveAccount(Authentication account) {
        LitePal.deleteAll(Authentication.class);
        account.save();
    }

    public void saveUserInfo(UserInfo userInfo) {
        LitePal.deleteAll(UserInfo.class);
        userInfo.save();
    }

    public void clear() {
        LitePal.deleteAll(Authentication.class);
        LitePal.deleteAll(UserInfo.class);
    }
}
