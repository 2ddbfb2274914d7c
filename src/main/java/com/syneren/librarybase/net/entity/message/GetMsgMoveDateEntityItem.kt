/*
 * An immutable record holding a code, a message and an integer dayLength.
 */
package com.syneren.librarybase.net.entity.message

data class GetMsgMoveDateEntityItem(
    val code: String,
    val dayLength: Int,
    val message: String
)
