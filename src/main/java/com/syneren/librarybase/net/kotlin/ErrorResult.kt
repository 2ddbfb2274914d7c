package com.syneren.librarybase.net.kotlin

/**
 * 请求失败的返回码与信息
 */
data class ErrorResult(val code: String?, val message: String?)
