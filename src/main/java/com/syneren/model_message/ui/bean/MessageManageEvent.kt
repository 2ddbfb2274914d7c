package com.syneren.model_message.ui.bean

import com.syneren.model_message.ui.enums.MessageDetailTypeEnum

/** A selection action (MessageActions.labels) on the bus for the page of one type. */
class MessageManageEvent {
    /**
     * selected is set for selectChange by the checkbox click.
     */
    var type: MessageDetailTypeEnum? = null
    var action: String? = null
    var selected: Boolean? = null
}
