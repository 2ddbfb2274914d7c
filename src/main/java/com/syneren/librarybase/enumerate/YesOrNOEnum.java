/*
 * Yes or no, each with a string code equal to its constant's name.
 */
package com.syneren.librarybase.enumerate;

/**
 * 是 / 否
 */
public enum YesOrNOEnum {
    YES("YES"),
    NO("NO");

    private final String code;

    YesOrNOEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
