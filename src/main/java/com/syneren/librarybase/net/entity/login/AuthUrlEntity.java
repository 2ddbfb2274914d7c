/*
 * Pairs the redirectUri to open with the authSource naming the authentication way.
 */
package com.syneren.librarybase.net.entity.login;

import lombok.Getter;

/**
 * 认证方式与认证地址
 */
@Getter
public class AuthUrlEntity {
    private String redirectUri;
    /** NONE / CAS_PLUS ... */
    private String authSource;
}
