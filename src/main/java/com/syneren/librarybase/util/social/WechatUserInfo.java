package com.syneren.librarybase.util.social;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The WeChat user of a WeChat sign-in, posted on MessageBus; code "200" means the sign-in succeeded.
 */
@Getter
@AllArgsConstructor
public class WechatUserInfo {
    private final String code;
    private final String openId;
    private final String name;
    private final String iconUrl;
    private final String gender;
    private final String unionId;
    private final String accessToken;
}
