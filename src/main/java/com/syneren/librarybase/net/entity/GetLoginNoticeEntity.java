/*
 * Login page settings held as Strings with Lombok getters and no setters, so only reflection, as a
 * JSON mapper uses, fills them: display texts, authentication entries, and page and plugin URLs.
 */
package com.syneren.librarybase.net.entity;

import lombok.Getter;

/**
 * 登录页配置
 */
@Getter
public class GetLoginNoticeEntity {
    private String loginPageShowText;
    private String thirdPartyAuth;
    private String privacyAgreement;
    private String passwordAuth;
    private String loginBoxPromptCopy;
    private String privacyPolicy;
    private String smsAuth;
    private String appLoginNotesUrl;
    private String newUserLogin;
    private String loginAuthSource;
    private String forgotPasswordUrl;
    private String changePasswordUrl;
    private String officePreviewPlugUrl;
    private String loginPluginAuthUrl;
    private String loginPluginAuthInterceptUrl;
}
