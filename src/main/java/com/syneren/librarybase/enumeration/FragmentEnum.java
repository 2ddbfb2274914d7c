/*
 * The main screen's two tabs, as plain constants with no data.
 */
package com.syneren.librarybase.enumeration;

/**
 * 主页标签（再次点击当前标签时发往总线）
 */
public enum FragmentEnum {
    HOME,
    EXPLORE
}
