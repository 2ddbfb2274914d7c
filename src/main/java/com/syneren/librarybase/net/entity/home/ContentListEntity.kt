/*
 * Holder class nesting ContentBean: a name plus a mutable, nullable isSelect flag.
 */
package com.syneren.librarybase.net.entity.home

/**
 * 首页信息设置项
 */
class ContentListEntity {
    data class ContentBean(val name: String? = null, var isSelect: Boolean? = null)
}
