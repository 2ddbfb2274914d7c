package com.syneren.model_message.ui.bean

/** The actions and bus strings of the message detail pages. */
class MessageActions {

    /**
     * The lowercase object name is kept on purpose; this silences the naming warning.
     */
    @Suppress("ClassName")
    object labels {
        /** MessageManageEvent actions: show the checkboxes, one checkbox toggled. */
        fun showSelect() = "showSelect"
        fun selectChange() = "selectChange"

        /** Posted after a pull to refresh. */
        fun refresh() = "refreshMessages"

        /** Bus strings: read or hide the selected rows (the latter is also the question asked first). */
        fun readSelected() = "标记选中消息为已读"
        /**
         * The dialog asks with this same string, so changing the question also changes what
         * subscribers match.
         */
        fun hideSelected() = "确定忽略选中的消息？"

        /** A row tap: this prefix and the message code. */
        fun clickPrefix() = "clickMessage:"
    }

    companion object {
        /**
         * Returns the bus string itself, not a copy of its text.
         */
        fun getHideSelectedQuestion() = labels.hideSelected()
        fun getActionPrefix() = labels.clickPrefix()
    }
}
