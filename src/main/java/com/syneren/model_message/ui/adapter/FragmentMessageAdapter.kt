/*
 * Binds message list rows. Each row is either an empty-state placeholder or a message entry,
 * chosen by the item's isNoData flag. Both containers have their visibility set on every bind, so
 * recycled rows switch cleanly between the two. The message branch fills in the icon, app name,
 * content, an unread badge and the time. Every row, placeholder included, gets a click listener
 * that opens the detail screen for the item's application code.
 */
package com.syneren.model_message.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syneren.librarybase.net.entity.message.MessageHomeEntityV6
import com.syneren.librarybase.util.DateFormatHelper
import com.syneren.librarybase.view.SwipeMenuLayout
import com.syneren.model_message.R
import com.syneren.model_message.ui.viewmodel.MessageFragmentVM
import me.andy.mvvmhabit.image.ImageLoader
import me.andy.mvvmhabit.view.shape.RadiusRelativeLayout

/**
 * 消息列表adapter
 */
class FragmentMessageAdapter(layoutResId: Int,
                             data: List<MessageHomeEntityV6.ListBean>,
                             vm: MessageFragmentVM?)
    : BaseQuickAdapter<MessageHomeEntityV6.ListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: MessageHomeEntityV6.ListBean) {

        val messageNoData = helper?.getView<RelativeLayout>(R.id.no_data)
        val message = helper?.getView<SwipeMenuLayout>(R.id.data)
        // Swiping is switched off on every bind, before either branch runs.
        message?.isSwipeEnable = false//默认关闭右滑操作

        // The intranet tag is set for both row kinds, placeholders included.
        helper?.setVisible(R.id.item_fsv_intranet_tv, "INTRANET" == item.visitWay)

        // The placeholder text is assigned in code on each bind.
        if(item.isNoData){
            messageNoData?.visibility = View.VISIBLE
            message?.visibility = View.GONE
            val noMessage = messageNoData?.findViewById<TextView>(R.id.no_data_tv)
            noMessage?.text = "暂无消息"
        }else {
            messageNoData?.visibility = View.GONE
            message?.visibility = View.VISIBLE
            // The "mark as read" side button only switches swiping off again; the click does
            // nothing else.
            helper?.setText(R.id.ifm_sideslip_tv, "标为已读")?.setOnClickListener(R.id.ifm_sideslip_tv) {
                helper.getView<SwipeMenuLayout>(R.id.data).setSwipeEnable(false)     //关闭右滑操作
            }

            ImageLoader.getInstance().loadImage(helper?.itemView?.context, item.applicationIconPath, helper?.getView<ImageView>(R.id.ifm_iv), R.drawable.default_icon_svg)
            helper?.setText(R.id.ifm_title_tv, item.applicationName)
            helper?.setText(R.id.ifm_message_tv, item.content)
            val countBadge = helper?.getView<RadiusRelativeLayout>(R.id.ifm_rl)
            // The badge shows for any non-zero count; it is hidden when the count is 0 or missing.
            if (item.count != null && item.count != 0) {
                countBadge?.visibility = View.VISIBLE
                // The count shows as plain text, so a count of 5 reads "5".
                helper?.setText(R.id.ifm_tv, item.count.toString())
            } else {
                countBadge?.visibility = View.GONE
            }
            //设置时间
            helper?.setText(R.id.ifm_time_tv, DateFormatHelper.getInstance().formatTime(item.createTime))
        }

        //点击跳转到消息详情
        helper?.getView<RelativeLayout>(R.id.rl)?.setOnClickListener(MessageItemClickListener(helper, item))

    }
}
