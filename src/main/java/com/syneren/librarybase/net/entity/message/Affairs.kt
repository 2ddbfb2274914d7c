package com.syneren.librarybase.net.entity.message

/**
 * 消息事务
 * cbSelect 是否被选择
 * showCB 是否显示选择框
 */
data class Affairs(
    val applicationIconPath: String,
    val applicationName: String,//应用名称
    val content: String,
    val createTime: String,
    val createdUserName: String,
    val dealDate: String,
    val dealMessage: String,
    val dealStatus: String,
    val hasRead: String,
    val messageCode: String,
    val title: String,
    val type: String,
    val visitWay: String,
    var cbSelect: Boolean = false,
    var showCB: Boolean = false,
)
