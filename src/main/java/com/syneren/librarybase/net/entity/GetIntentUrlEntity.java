/*
 * Read-only holder, via Lombok getters, of redirectUrl, ticket and visitWay.
 */
package com.syneren.librarybase.net.entity;

import lombok.Getter;

/**
 * 应用访问地址
 */
@Getter
public class GetIntentUrlEntity {
    private String redirectUrl;
    private String ticket;
    private String visitWay;
}
