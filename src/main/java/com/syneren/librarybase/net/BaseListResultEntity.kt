package com.syneren.librarybase.net

/**
 * 分页列表结果
 */
data class BaseListResultEntity<T>(val list: MutableList<T> = mutableListOf())
