/*
 * Holds one message's title, type, content and read flag in private mutable fields, reached only
 * through explicit getters and setters. No setter checks its input, so any value, including null,
 * is stored exactly as given.
 */
package com.syneren.model_message.ui.bean

import com.syneren.model_message.ui.enums.MessageDetailTypeEnum

class MessageDetail {
    /**
     * 标题
     */
    private var title:String?=null

    /**
     * 类型
     */
    private var type:MessageDetailTypeEnum?=null


    /**
     * 内容
     */
    private var content:String?=null

    /**
     * 状态：是否已读
     */
    private var read: Boolean = false

    fun getTitle(): String? {
        return title
    }

    fun getType(): MessageDetailTypeEnum? {
        return type
    }

    fun getContent(): String? {
        return content
    }

    /**
     * Returns false until setRead(true) is called, so a newly created detail counts as unread.
     */
    fun isRead(): Boolean {
        return read
    }

    fun setTitle(title: String?){
        this.title=title
    }

    fun setType(type: MessageDetailTypeEnum?){
        this.type=type
    }

    fun setRead(read:Boolean){
        this.read=read
    }

    fun setContent(content:String?){
        this.content=content
    }
}
