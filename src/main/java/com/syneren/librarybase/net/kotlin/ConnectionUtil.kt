/*
 * Maps any Throwable to a DefaultObserver.ExceptionReason and toasts its text, passing null as the
 * first argument.
 */
package com.syneren.librarybase.net.kotlin

import com.syneren.librarybase.net.DefaultObserver
import com.syneren.librarybase.util.ToastUtil

/**
 * 协程请求异常处理：按异常类别提示
 */
object ConnectionUtil {
    @JvmStatic
    fun handleException(e: Throwable) {
        ToastUtil.show(null, DefaultObserver.ExceptionReason.of(e).text)
    }
}
