package com.syneren.librarybase.net.entity.message

/**
 * 点击消息后的跳转地址
 */
data class ClickMessageToReadEntity(val appUrl: String? = null, val visitWay: String? = null)
