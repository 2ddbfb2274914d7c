/*
 * Where the sign-on came from; getCode gives a string equal to the constant's name.
 */
package com.syneren.librarybase.enumerate;

/**
 * 认证来源（SP AUTH_SOURCE）
 */
public enum AuthTypeEnum {
    NONE("NONE"),
    CAS_PLUS("CAS_PLUS");

    private final String code;

    AuthTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
