package com.syneren.librarybase.util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名。
 * <p>
 * 先去掉 null 值与旧的 sign；把其余参数按键名排序拼成 k1=v1&amp;k2=v2（值为 String.valueOf，不编码），
 * sign = md5(appKey + ":" + path + ":" + 拼接串 + ":" + appSecret)，32 位小写十六进制，放回参数 "sign"。
 */
public class SignUtil {

    public static TreeMap<String, Object> sign(TreeMap<String, Object> params, String path, String appKey, String appSecret) {
        params.remove("sign");
        StringBuilder joined = new StringBuilder();
        for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> e = it.next();
            if (e.getValue() == null) {
                it.remove();
                continue;
            }
            joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        params.put("sign", Md5Utils.md5(appKey + ":" + path + ":" + joined + ":" + appSecret));
        return params;
    }
}
