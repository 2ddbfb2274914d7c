/*
 * list defaults to an empty MutableList; ListBean fields are nullable vars defaulting to null,
 * except isNoData, which defaults to false, and since they are vars, changing one changes the
 * row's equals and hashCode.
 */
package com.syneren.librarybase.net.entity.message

/**
 * 消息首页：每个来源应用一行
 */
data class MessageHomeEntityV6(val list: MutableList<ListBean> = mutableListOf()) {
    data class ListBean(
        var applicationCode: String? = null,
        var applicationName: String? = null,
        var applicationIconPath: String? = null,
        var content: String? = null,
        var count: Int? = null,
        var createTime: String? = null,
        var visitWay: String? = null,
        /** 占位行（无消息） */
        var isNoData: Boolean = false
    )
}
