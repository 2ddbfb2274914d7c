package com.syneren.librarybase.net.entity.login;

import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.sqlite.litepal.Authentication;

/**
 * 账号校验结果，content 为登录账号（token 等）
 */
public class CheckAccountEntity extends SuccessEntity<Authentication> {
}
