/*
 * Binds Affairs items into list rows using one of two layouts, chosen by the constructor's affair
 * flag. The affair layout shows content, time, submitter, type, source and a deal-status tag. The
 * message layout shows source, content, type with time, and a read or unread tag. Either row can
 * also show a checkbox area, and taps on it go to AffairCheckClick. Row taps are throttled and
 * then either handed to AffairClickConsumer or posted as an action string on MessageBus.
 */
package com.syneren.model_message.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syneren.librarybase.enumerate.YesOrNOEnum
import com.syneren.librarybase.net.entity.message.Affairs
import com.syneren.librarybase.util.DateFormatHelper
import com.syneren.model_message.R
import com.syneren.model_message.ui.bean.MessageActions
import com.syneren.model_message.ui.bean.MessageManageEvent
import com.syneren.model_message.ui.enums.MessageDetailTypeEnum
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.andy.mvvmhabit.bus.MessageBus
import me.andy.mvvmhabit.image.ImageLoader
import me.andy.mvvmhabit.util.DensityUtils
import me.andy.mvvmhabit.view.shape.RadiusTextView
import java.util.concurrent.TimeUnit

/**
 * isAffair picks the layout for every row. A null isAffair makes convert bind nothing. showTab is
 * used directly as the visibility of the message row's state tag.
 */
class  MessageAffairDetailAdapter(layoutResId: Int, data: MutableList<Affairs>,messageDetailTypeEnum: MessageDetailTypeEnum?,isAffair: Boolean?,showTab:Int?) :
    BaseQuickAdapter<Affairs, BaseViewHolder>(
        layoutResId, data
    ) {
    /**
     * One MessageManageEvent is created per adapter and returned by getSelection. convert never
     * reads or changes it.
     */
    private val selection: MessageManageEvent = MessageManageEvent()
    private val detailType:MessageDetailTypeEnum?
    private val showTab: Int?
    private val affair:Boolean?
    override fun convert(helper: BaseViewHolder?, b: Affairs?) {
        val rl=helper?.getView<RelativeLayout>(R.id.ima_cb_rl)
        val imageCB=helper?.getView<ImageView>(R.id.ima_cb)
        val affairLl = helper?.getView<LinearLayout>(R.id.ima_ll)
        val msgLl = helper?.getView<LinearLayout>(R.id.ima_ll1)
        var context =helper?.itemView?.context
        // Each row holds both layouts. Every bind hides one and shows the other, so a recycled row
        // never keeps the layout it had before.
        when (affair) {
            true -> {
                affairLl?.visibility = View.VISIBLE
                msgLl?.visibility = View.GONE
                val contentTv =helper?.getView<TextView>(R.id.ima_content_tv)
                val timeTv = helper?.getView<TextView>(R.id.ima_time_tv)
                val fromTv =helper?.getView<TextView>(R.id.ima_from_tv)
                val userTv =helper?.getView<TextView>(R.id.ima_user_tv)
                val titleTv =helper?.getView<TextView>(R.id.ima_title_tv)
                val iv =helper?.getView<ImageView>(R.id.ima_iv)
                val stateTv =helper?.getView<RadiusTextView>(R.id.ima_state_tv)
                // Throws if the item is null.
                if(b?.showCB!!){
                    // Content moves 40dp to the right to make room for the checkbox. The else
                    // branch resets it to 0 so a recycled row does not stay shifted.
                    affairLl?.translationX=DensityUtils.dp2px(40F)
                    rl?.visibility=View.VISIBLE
                    if(b.cbSelect){
                        ImageLoader.getInstance().loadResource(context,R.mipmap.select_icon,imageCB,R.mipmap.select_icon)
                    }else{
                        ImageLoader.getInstance().loadResource(context,R.mipmap.un_select_icon,imageCB,R.mipmap.un_select_icon)
                    }
                    // A fresh listener is attached on every bind, so a tap on a recycled row acts
                    // on the item it now shows.
                    rl?.setOnClickListener(AffairCheckClick(this, b, helper));
                }else{
                    affairLl?.translationX=DensityUtils.dp2px(0F)
                    rl?.visibility=View.GONE
                }
                contentTv?.text = b.content
                timeTv?.text = String.format("时间：%s", DateFormatHelper.getInstance().formatTime(b.createTime))
                var submitUser = b.createdUserName
                // A null or empty submitter is shown as "提交人：--".
                if (!ObjectUtils.isNotEmpty(submitUser)) {
                    submitUser = "--"
                }
                userTv?.text = String.format("提交人：%s", submitUser)
                // Without a title, the type line is hidden instead of showing an empty value.
                if (ObjectUtils.isNotEmpty(b.title)) {
                    titleTv?.visibility = View.VISIBLE
                    titleTv?.text = String.format("类型：%s", b.title)
                } else {
                    titleTv?.visibility = View.GONE
                }
                fromTv?.text = String.format("来源：%s", b.applicationName)

                ImageLoader.getInstance().loadUrl(context,b.applicationIconPath, iv, R.drawable.default_icon_svg, 0)
                // A non-empty dealMessage is used as the label exactly as it is. Otherwise
                // WAIT_TO_DEAL becomes 待办 on blue and DEALT becomes 已办 on green. Any other status,
                // or an empty one, leaves the label as "".
                var state: String? = ""
                if (StringUtils.isEmpty(b.dealMessage)) {
                    if (!StringUtils.isEmpty(b.dealStatus)) {
                        when (b.dealStatus) {
                            "WAIT_TO_DEAL" -> {
                                state = "待办"
                                stateTv?.delegate?.setBackgroundColor(Color.parseColor("#2396F5"))
                                stateTv?.delegate?.init()
                            }
                            "DEALT" -> {
                                state = "已办"
                                stateTv?.delegate?.setBackgroundColor(Color.parseColor("#66BB6A"))
                                stateTv?.delegate?.init()
                            }
                        }
                    }
                } else {
                    state = b.dealMessage
                }
                helper?.setText(R.id.ima_state_tv, state)
                // After the first tap, further taps in the next 2 seconds are dropped. The tap
                // that gets through passes the bound item to AffairClickConsumer.
                RxView.clicks(affairLl!!).throttleFirst(2, TimeUnit.SECONDS).subscribe(AffairClickConsumer(b));
                // The constant is on the left, so a null visitWay compares as false and the tag
                // stays hidden.
                helper?.setVisible(R.id.ima_from_tag_iv,  "INTRANET" == b.visitWay)
            }

            false -> {
                affairLl?.visibility = View.GONE
                msgLl?.visibility = View.VISIBLE
                val iv1 =helper?.getView<ImageView>(R.id.ima_iv1)
                val stateTv =helper?.getView<RadiusTextView>(R.id.ima_state_tv1)
                // Throws if showTab is null. Any non-null value is passed straight to
                // setVisibility.
                stateTv?.visibility=showTab!!
                ImageLoader.getInstance().loadUrl(context,b?.applicationIconPath, iv1, R.drawable.default_icon_svg, 0)
                helper?.setText(R.id.ima_from1, b?.applicationName)
                helper?.setText(R.id.ima_content_tv1, b?.content)
                helper?.setVisible(R.id.ima_from_tag_iv1, "INTRANET" == b?.visitWay)
                if (ObjectUtils.isNotEmpty(b?.title)) {
                    // The title and time are joined with " ‧ ". For example, title "A" becomes "A
                    // ‧ " followed by the formatted time. With no title, only the time is shown.
                    helper?.setText(R.id.ima_time_tv1, b?.title + " ‧ " + DateFormatHelper.getInstance()
                        .formatTime(b?.createTime))
                } else {
                    helper?.setText(R.id.ima_time_tv1, DateFormatHelper.getInstance().formatTime(b?.createTime))
                }
                // Only hasRead equal to YesOrNOEnum.YES.code shows 已读 on green. Any other value,
                // including null, shows 未读 on blue.
                if (b?.hasRead == YesOrNOEnum.YES.code) {
                    stateTv?.setText("已读")
                    stateTv?.delegate?.setBackgroundColor(Color.parseColor("#66BB6A"))
                    stateTv?.delegate?.init()
                } else {
                    stateTv?.text = "未读"
                    stateTv?.delegate?.setBackgroundColor(Color.parseColor("#2396F5"))
                    stateTv?.delegate?.init()
                }
                // Same checkbox handling as the affair branch, but the shift is applied to msgLl.
                // The showCB!! check throws if the item or its showCB is null.
                if(b?.showCB!!){
                    msgLl?.translationX=DensityUtils.dp2px(40F)
                    rl?.visibility=View.VISIBLE
                    if(b.cbSelect){
                        ImageLoader.getInstance().loadResource(context,R.mipmap.select_icon,imageCB,R.mipmap.select_icon)
                    }else{
                        ImageLoader.getInstance().loadResource(context,R.mipmap.un_select_icon,imageCB,R.mipmap.un_select_icon)
                    }
                    rl?.setOnClickListener(AffairCheckClick(this, b, helper));
                }else{
                    msgLl?.translationX=DensityUtils.dp2px(0F)
                    rl?.visibility=View.GONE
                }
                // Message row taps get the same 2-second throttle. The post is made only when
                // checkboxes are hidden and showTab is View.VISIBLE. The posted string is the
                // action prefix followed by messageCode.
                RxView.clicks(msgLl!!).throttleFirst(2, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
                    override fun accept(o: Any) {
                        // While checkboxes are shown, a row click does nothing here. Selection is
                        // handled by AffairCheckClick on rl.
                        if (!b?.showCB!!) {
                            // Clicks post only when the state tag is shown.
                            if (getShowTab() == View.VISIBLE) {
                                MessageBus.getDefault().post(MessageActions.getActionPrefix() + b.messageCode)
                            }
                        }
                    }
                })
            }
            // Both layouts keep whatever visibility they already had.
            null -> {}
        }
    }

    fun getSelection(): MessageManageEvent {
        return selection
    }

    fun getDetailType(): MessageDetailTypeEnum? {
        return detailType
    }
    /**
     * Read by the message row's click handler when deciding whether to post.
     */
    fun getShowTab(): Int? {
        return showTab
    }
    /**
     * The three vals have no initializer, so they get their values only here. They are read later,
     * in convert and the getters.
     */
    init {
        this.detailType=messageDetailTypeEnum
        this.affair=isAffair
        this.showTab=showTab
    }
}
