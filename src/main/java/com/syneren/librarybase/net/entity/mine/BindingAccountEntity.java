/*
 * Linked third-party accounts; each ListBean gives type, number, name, nickname and an isBind
 * String, with icon kept as Object of no fixed shape.
 */
package com.syneren.librarybase.net.entity.mine;

import java.util.List;

import lombok.Getter;

/**
 * 第三方账号绑定列表
 */
@Getter
public class BindingAccountEntity {
    private List<ListBean> list;

    @Getter
    public static class ListBean {
        private Object icon;
        private String accountName;
        private String accountType;
        private String accountNumber;
        private String nickName;
        private String isBind;
    }
}
