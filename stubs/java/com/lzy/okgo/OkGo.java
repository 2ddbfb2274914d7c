/** Stand-in for OkGo 3 (not served): GET requests handed on to OkHttp. */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public final class OkGo {
    private OkGo() {
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
