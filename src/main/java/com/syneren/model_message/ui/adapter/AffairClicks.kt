/*
 * Click handlers for affair rows that report on MessageBus: a checkbox click flips cbSelect,
 * redraws the tick and posts the adapter's selection event, and a plain tap posts the click prefix
 * plus the message code.
 */
package com.syneren.model_message.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.syneren.librarybase.net.entity.message.Affairs
import com.syneren.model_message.R
import com.syneren.model_message.ui.bean.MessageActions
import io.reactivex.functions.Consumer
import me.andy.mvvmhabit.bus.MessageBus

/** A row's checkbox: toggles the row and posts the adapter's selection event. */
class AffairCheckClick(private val adapter: MessageAffairDetailAdapter, private val item: Affairs, private val helper: BaseViewHolder?) : View.OnClickListener {
    override fun onClick(v: View?) {
        item.cbSelect = !item.cbSelect
        helper?.getView<ImageView>(R.id.ima_cb)?.setImageResource(if (item.cbSelect) R.mipmap.select_icon else R.mipmap.un_select_icon)
        // With a null holder the icon is not redrawn, yet the event is still posted.
        MessageBus.getDefault().post(adapter.getSelection().apply {
            type = adapter.getDetailType()
            action = MessageActions.labels.selectChange()
            selected = item.cbSelect
        })
    }
}

/** An affair row's tap (outside selection): posts the click string with its code. */
class AffairClickConsumer(private val item: Affairs) : Consumer<Any> {
    override fun accept(o: Any) {
        // Taps are ignored while checkboxes show; code 42 posts clickMessage:42.
        if (!item.showCB) {
            MessageBus.getDefault().post(MessageActions.getActionPrefix() + item.messageCode)
        }
    }
}
