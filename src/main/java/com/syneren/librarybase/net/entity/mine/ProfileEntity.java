/*
 * Profile response holding only the secretUserInfo list of String chunks, read through a Lombok
 * getter.
 */
package com.syneren.librarybase.net.entity.mine;

import java.util.List;

import lombok.Getter;

/**
 * 个人资料：RSA 加密的分块（Base64），按序解密后拼接
 */
@Getter
public class ProfileEntity {
    private List<String> secretUserInfo;
}
