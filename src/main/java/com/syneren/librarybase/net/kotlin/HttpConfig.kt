/*
 * Base URLs kept as mutable static fields that all start equal to SERVER; @JvmField lets Java read
 * and assign them directly.
 */
package com.syneren.librarybase.net.kotlin

/**
 * 服务地址（scheme://host:port，无结尾斜杠）。默认都取系统属性 campus.server，
 * 启动后由域名接口（LaunchViewModel）改写。
 */
object HttpConfig {
    private val SERVER = (System.getProperty("campus.server") ?: "https://campus-server.example").trimEnd('/')

    @JvmField var BASE_URL = SERVER
    @JvmField var MICRO_APPLICATION_BASE_URL = SERVER
    @JvmField var IMAGE_UPLOAD_BASE_URL = SERVER
    @JvmField var PUSH_BASE_URL = SERVER
    /** 域名配置服务（url_name "domain"） */
    @JvmField var DOMAIN_BASE_URL = SERVER
}
