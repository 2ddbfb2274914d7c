/*
 * Third-party login ways as plain constants with no code attached.
 */
package com.syneren.librarybase.enumeration;

/**
 * 第三方登录方式
 */
public enum LoginWayEnum {
    WX,
    QQ
}
