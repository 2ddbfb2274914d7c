package com.syneren.model_message.ui.adapter

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.syneren.librarybase.net.entity.message.MessageHomeEntityV6
import com.syneren.model_message.ui.activity.MessageDetailActivity

/**
 * The holder is kept for its item view's context, which starts the detail screen.
 */
internal class MessageItemClickListener(private val holder: BaseViewHolder, private val bean: MessageHomeEntityV6.ListBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        val intent = Intent(holder.itemView.context, MessageDetailActivity::class.java)
        // Extras here open the detail screen in message mode with the tab bar and search hidden,
        // with messages selected by the item's application code.
        intent.putExtra("isAffair", false)
        intent.putExtra("showTab", View.GONE)
        intent.putExtra("messageCodes", bean.applicationCode)
        intent.putExtra("applicationName", bean.applicationName)
        holder.itemView.context.startActivity(intent)
    }
}
