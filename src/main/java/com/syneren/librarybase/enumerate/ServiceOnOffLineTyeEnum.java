/*
 * How an application opens, online or offline; each code equals its constant's name.
 */
package com.syneren.librarybase.enumerate;

/**
 * 应用打开方式（在线 / 离线）
 */
public enum ServiceOnOffLineTyeEnum {
    ON_LINE("ON_LINE"),
    OFF_LINE("OFF_LINE");

    private final String code;

    ServiceOnOffLineTyeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
