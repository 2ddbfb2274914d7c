package com.syneren.librarybase.util;

import com.blankj.utilcode.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 判空与字符串转换
 */
public class AppStateHelper {

    private static final AppStateHelper INSTANCE = new AppStateHelper();

    public static AppStateHelper getInstance() {
        return INSTANCE;
    }

    /** null、空串、空集合、空 Map 为空 */
    public boolean isEmpty(Object value) {
        return ObjectUtils.isEmpty(value);
    }

    /** null 得 "" */
    public String safeString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** 请求头用：URL 编码（UTF-8），null 得 "" */
    public String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** encode 的逆转换（URL 解码）；null 得 ""，无法解码时原样返回 */
    public String decode(String value) {
        try {
            return value == null ? "" : URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
