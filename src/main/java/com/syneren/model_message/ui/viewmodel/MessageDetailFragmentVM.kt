/*
 * A view model for a message list screen that builds request parameter maps, signs each map with
 * its endpoint path and runs the call through the base class launch, which delivers the response
 * into a LiveData field the screen observes. getData picks one of three list loaders from listType
 * and dealMode. Each loader reads the shared filter fields (search text, application code, time
 * range, page number) at call time, so the screen must set them first. hideMessage and
 * readAllMessages send the codes held in messageCodes, and clickMessage picks one of three click
 * endpoints from detailType and dealMode.
 */
package com.syneren.model_message.ui.viewmodel

import android.app.Application
import android.content.Context
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ObjectUtils
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.syneren.librarybase.net.BaseListResultEntity
import com.syneren.librarybase.net.entity.message.Affairs
import com.syneren.librarybase.net.entity.message.ClickMessageToReadEntity
import com.syneren.librarybase.net.kotlin.BaseViewModelKotlin
import com.syneren.librarybase.popupwindow.ChoiceTipsPopup
import com.syneren.librarybase.util.RequestParamsBuilder
import com.syneren.librarybase.util.StringUtils
import com.syneren.model_message.R
import com.syneren.model_message.ui.bean.MessageActions
import com.syneren.model_message.ui.enums.MessageDetailTypeEnum
import me.andy.mvvmhabit.binding.command.BindingAction
import me.andy.mvvmhabit.binding.command.BindingCommand
import me.andy.mvvmhabit.util.LogUtils

class MessageDetailFragmentVM(application: Application) : BaseViewModelKotlin(application) {

    /**
     * Read by loadAffairs as the dealStatus code, by hideMessage to choose the category, and by
     * clickMessage through !!, so it must hold a value before clickMessage runs.
     */
    val detailType = MutableLiveData<MessageDetailTypeEnum>()

    val refreshLayout = MutableLiveData<SmartRefreshLayout>()
    val shimmerList = MutableLiveData<ShimmerRecyclerView>()

    /**
     * Starts at 1 and is sent as pageNum by every loader; nothing in this class changes it, so
     * paging is driven from outside.
     */
    val pageNum = MutableLiveData(1)

    /**
     * All three loaders write into this one field, so observers see whichever request finished
     * last.
     */
    val affairsResult = MutableLiveData<BaseListResultEntity<Affairs>>()
    val clickReadResult = MutableLiveData<ClickMessageToReadEntity>()
    val hiddenResult = MutableLiveData<Any>()
    val readAllResult = MutableLiveData<Any>()

    val searchContent = MutableLiveData<String>()
    val applicationCode = MutableLiveData<String>()

    val selectBarVisibility = ObservableField(View.GONE)
    val selectIcon = ObservableField<Any>(R.mipmap.un_select_icon)
    val selectAll = MutableLiveData(false)
    val selectAllState = MutableLiveData(false)
    val selectedCount = MutableLiveData(0)

    private val messageCategory = ObservableField("")
    /**
     * Has no value at construction; hideMessage and readAllMessages send its text as the
     * messageCodes parameter.
     */
    val messageCodes = ObservableField<StringBuilder>()

    val hasRead = MutableLiveData<String>()
    /**
     * Dereferenced with !! in getData and clickMessage, so it must be set before either is called.
     */
    val dealMode = ObservableField<Boolean>() //true:办理 false:已读
    /**
     * getData compares it with 0; null or any other value takes the newest-messages branch.
     */
    val listType = ObservableField<Int>() //0：待办/已读消息 其他：最新消息
    val visibility = ObservableField(View.GONE)

    val context = ObservableField<Context>()

    val loadState = MutableLiveData(0)
    val messageTime = MutableLiveData("")

    private val emptyParams = HashMap<String, Any>()

    /**
     * Sets selectAll from the current icon and leaves selectIcon unchanged: while the icon is
     * un_select_icon, selectAll becomes true; for any other icon it becomes false.
     */
    val selectAllCommand: BindingCommand<*> = BindingCommand<Any>(object : BindingAction {
        override fun call() {
            selectAll.value = selectIcon.get() == R.mipmap.un_select_icon
        }
    })

    val checkCommand: BindingCommand<*> = BindingCommand<Any>(object : BindingAction {
        override fun call() {
            // Toggles with !!, which works because the field starts at false; the first tap makes
            // it true.
            selectAllState.value = !selectAllState.value!!
            LogUtils.d(selectAllState.value)
        }
    })

    val secondaryCommand: BindingCommand<*> = BindingCommand<Any>(ShowSecondaryCommand(application))

    val tipsCommand: BindingCommand<*> = BindingCommand<Any>(object : BindingAction {
        override fun call() {
            ChoiceTipsPopup(
                application,
                "提示",
                MessageActions.getHideSelectedQuestion(),
                MessageActions.getHideSelectedQuestion()
            ).showPopupWindow()
        }
    })

    /**
     * 获取待读消息
     */
    private fun loadReadMessages() {
        // Optional filters are added only when non-empty, so the server gets no key at all rather
        // than an empty value.
        val params = RequestParamsBuilder.getInstance().getCommonParams()
        LogUtils.d(hasRead.value)
        if (!StringUtils.isEmpty(hasRead.value)) {
            params["hasRead"] = hasRead.value
        }

        if (!StringUtils.isEmpty(searchContent.value)) {
            params["searchContent"] = searchContent.value
        }

        if (ObjectUtils.isNotEmpty(applicationCode.value)) {
            params["applicationCode"] = applicationCode.value
        }

        if (!StringUtils.isEmpty(messageTime.value)) {
            params["messageTimeEnum"] = messageTime.value
        }

        params["pageNum"] = pageNum.value
        // This list pages by 10, while loadAffairs pages by 5.
        params["pageSize"] = 10
        // The refresh layout and shimmer list are read when the call is made, so they are null if
        // the screen has not posted them yet.
        launch({
            httpUtil.listMessageToRead(
                RequestParamsBuilder.getInstance().signParams(
                    params,
                    "/ump/message/listMessageToRead"
                )
            )
        }, affairsResult, false, refreshLayout.value, shimmerList.value)
    }

    /**
     * 获取最新消息
     */
    private fun loadNewMessages() {
        // Unlike loadReadMessages, this loader sends neither hasRead nor searchContent.
        val params = RequestParamsBuilder.getInstance().getCommonParams()

        if (ObjectUtils.isNotEmpty(applicationCode.value)) {
            params["applicationCode"] = applicationCode.value
        }

        if (!StringUtils.isEmpty(messageTime.value)) {
            params["messageTimeEnum"] = messageTime.value
        }

        params["pageNum"] = pageNum.value
        params["pageSize"] = 10
        launch({
            httpUtil.listNewMessage(
                RequestParamsBuilder.getInstance().signParams(
                    params,
                    "/ump/message/listNewMessage"
                )
            )
        }, affairsResult, false, refreshLayout.value, shimmerList.value)
    }

    /**
     * 获取待办消息
     */
    private fun loadAffairs() {
        val params = RequestParamsBuilder.getInstance().getCommonParams()
        params["pageNum"] = pageNum.value
        params["pageSize"] = 5
        // If detailType is unset, the safe call puts null under dealStatus.
        params["dealStatus"] = detailType.value?.getCode()

        if (!StringUtils.isEmpty(messageTime.value)) {
            params["messageTimeEnum"] = messageTime.value
        }

        if (!StringUtils.isEmpty(searchContent.value)) {
            params["searchContent"] = searchContent.value
        }

        if (!StringUtils.isEmpty(applicationCode.value)) {
            params["applicationCode"] = applicationCode.value
        }
        LogUtils.d(params.toString())
        // This is the only loader that opens a dialog before its request.
        showDialog()
        launch({
            httpUtil.getAffairsList(
                RequestParamsBuilder.getInstance().signParams(
                    params,
                    "/ump/message/listMessageToAffairs"
                )
            )
        }, affairsResult, false, refreshLayout.value, shimmerList.value)

    }

    /**
     * 忽略消息
     */
    fun hideMessage() {
        // DEALT is sent with the WAIT_TO_DEAL code, and a null or unlisted type falls back to
        // WAIT_TO_READ, so a DEALT screen sends the same category as a WAIT_TO_DEAL one.
        when (detailType.value) {
            MessageDetailTypeEnum.INITIATED -> messageCategory.set(MessageDetailTypeEnum.INITIATED.getCode())
            MessageDetailTypeEnum.WAIT_TO_READ ->messageCategory.set(MessageDetailTypeEnum.WAIT_TO_READ.getCode())
            MessageDetailTypeEnum.WAIT_TO_DEAL -> messageCategory.set(MessageDetailTypeEnum.WAIT_TO_DEAL.getCode())
            MessageDetailTypeEnum.DEALT -> messageCategory.set(MessageDetailTypeEnum.WAIT_TO_DEAL.getCode())
            else -> messageCategory.set(MessageDetailTypeEnum.WAIT_TO_READ.getCode())
        }
        val params = RequestParamsBuilder.getInstance().getCommonParams()
        params["messageCategory"] = messageCategory.get()
        params["messageCodes"] = messageCodes.get().toString()
        // The result goes to hiddenResult, and no refresh or shimmer views are passed here.
        launch({
            httpUtil.hiddenMessage(
                RequestParamsBuilder.getInstance().signParams(
                    params,
                    "/ump/message/hidden"
                )
            )
        }, hiddenResult)

    }

    /**
     * 全部已读消息
     */
    fun readAllMessages() {
        // Returns early only when both the codes text and applicationCode are empty; if either has
        // content, both are sent, and applicationCode may be null.
        if (StringUtils.isEmpty(messageCodes.get().toString()) && StringUtils.isEmpty(applicationCode.value)) {
            return
        }
        LogUtils.d(messageCodes.get())
        val params = RequestParamsBuilder.getInstance().getCommonParams()
        params["applicationCode"] = applicationCode.value
        params["messageCodes"] = messageCodes.get().toString()
        launch({
            httpUtil.readAll(
                RequestParamsBuilder.getInstance().signParams(
                    params,
                    "/ump/message/readAll"
                )
            )
        }, readAllResult)
    }

    /**
     * 查看消息详情
     */
    fun clickMessage(messageCode: String) {
        val params = RequestParamsBuilder.getInstance().getCommonParams().apply {
            put("messageCode", messageCode)
        }
        // The waiting dialog appears only if the screen has stored a context.
        context.get()?.let { showDialog(it, "请稍后...") }
        // INITIATED goes to clickMessageToAffairs whatever dealMode holds, and the return below
        // stops a second request from being sent.
        if (MessageDetailTypeEnum.INITIATED == detailType.value!!){
            launch({
                httpUtil.clickMessageToAffairs(
                    RequestParamsBuilder.getInstance().signParams(
                        params,
                        "/ump/message/clickMessageToAffairs"
                    )
                )
            }, clickReadResult)
            return
        }
        // For every other type, dealMode true calls the deal endpoint and false calls the read
        // endpoint; all three branches post to clickReadResult.
        if (dealMode.get()!!) {
            launch({
                httpUtil.clickMessageToDeal(
                    RequestParamsBuilder.getInstance().signParams(
                        params,
                        "/ump/message/clickMessageToDeal"
                    )
                )
            }, clickReadResult)
        } else {
            launch({
                httpUtil.clickMessageToRead(
                    RequestParamsBuilder.getInstance().signParams(
                        params,
                        "/ump/message/clickMessageToRead"
                    )
                )
            }, clickReadResult)
        }

    }

    /**
     * Example: listType 0 with dealMode true calls loadAffairs, listType 0 with dealMode false
     * calls loadReadMessages, and listType 1 or null calls loadNewMessages.
     */
    fun getData(){
        if(listType.get() == 0){
            if(dealMode.get()!!){
                loadAffairs()
            }else{
                loadReadMessages()
            }
        }else{
            loadNewMessages()
        }
    }
}
