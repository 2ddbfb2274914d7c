/*
 * Holds the state of a message detail screen and issues its requests: counts, application groups,
 * time periods, and mark-all-read or deal-all. Each request takes the common params from
 * RequestParamsBuilder, adds optional filters and signs them with its endpoint path. It then
 * passes the call to launch with the LiveData meant for the result. The time filter is shared: a
 * choice in the time popup updates selectedIndexLiveData, messageField and timeEnumLiveData.
 * loadApplicationGroup and countMessages then send the latter as messageTimeEnum. loadMoveDate
 * fills moveDateLiveData, which the popup lists.
 */
package com.syneren.model_message.ui.viewmodel

import android.app.Application
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.syneren.librarybase.adapter.item.TabItem
import com.syneren.librarybase.net.entity.home.ApplicationGroupEntity
import com.syneren.librarybase.net.entity.home.CountEntity
import com.syneren.librarybase.net.entity.message.GetMsgMoveDateEntity
import com.syneren.librarybase.net.kotlin.BaseViewModelKotlin
import com.syneren.librarybase.popupwindow.UnfoldPopup
import com.syneren.librarybase.util.RequestParamsBuilder
import com.syneren.librarybase.util.StringUtils
import com.syneren.model_message.ui.popupwindow.MessageTimePopup
import me.andy.mvvmhabit.binding.command.BindingAction
import me.andy.mvvmhabit.binding.command.BindingCommand
import me.andy.mvvmhabit.bus.MessageBus

class MessageDetailActivityVM(application: Application) : BaseViewModelKotlin(application) {
    //标题
    val titleLiveData = MutableLiveData<String>()

    //返回统计消息数的数据
    val countLiveData = MutableLiveData<CountEntity>()

    //应用分组
    val groupLiveData = MutableLiveData<ApplicationGroupEntity?>()

    //类型view集合
    val tabListLiveData = MutableLiveData<List<TabItem>>()

    //折叠动画view
    val unfoldViewLiveData = MutableLiveData<LinearLayout>()

    //通用返回结果
    val resultLiveData = MutableLiveData<Any>()

    //标题name
    val titleField= ObservableField<String>()

    //头部右侧时间显示
    val messageField = ObservableField<String>()

    //全部已读时候,这个点击的显示与隐藏
    val visibilityField = ObservableField(View.INVISIBLE)

    /**
     * Each entry's message is the label shown, and its code is the value stored in
     * timeEnumLiveData.
     */
    val moveDateLiveData = MutableLiveData<GetMsgMoveDateEntity>()

    //当前选中的时间
    val selectedIndexLiveData= MutableLiveData<Int>(0)

    //时间枚举
    val timeEnumLiveData= MutableLiveData<String>("")

    //是否处理消息
    val dealFlagField= ObservableField<Boolean>()

    //应用编码
    val applicationCodeField= ObservableField<String>()

    //0->未读 1->已读
    val readStatusField= ObservableField<Int>(0)
    //折叠动画
    val unfoldCommand= BindingCommand<Any>(BindingAction {
        UnfoldPopup(application,tabListLiveData.value).showPopupWindow(unfoldViewLiveData.value)
    })
    //返回
    val finishCommand = BindingCommand<Any>(BindingAction {
        finish()
    })
    //时间选择弹出框
    val timeCommand= BindingCommand<Any>(BindingAction {
        val moveDates = moveDateLiveData.value
        // The popup opens when the list is non-empty or not loaded yet; with null it gets a null
        // list and shows an empty wheel, while a loaded empty list opens nothing.
        if(moveDates == null || moveDates.isNotEmpty()){
            // A null selected index skips creating the popup, so the listener setup and
            // showPopupWindow are skipped too.
            selectedIndexLiveData.value?.let { cIndex ->
                MessageTimePopup(application, moveDateLiveData.value, cIndex)
            }?.apply {
                this.onSelectListener = {
                    //当前选中的索引
                    selectedIndexLiveData.value = it
                    //同步文字显示
                    moveDateLiveData.value?.toList()?.getOrNull(it)?.also {
                        messageField.set(it.message)
                        timeEnumLiveData.value=it.code
                        MessageBus.getDefault().post(it)
                    }
                }
            }?.showPopupWindow()
        }
    })
    //全部标记已读
    fun markAllRead(){
        // Expects dealFlagField to hold a value. In deal mode dealAll is sent with only the common
        // params; otherwise readAll is sent, narrowed to applicationCode when one is set.
        if(dealFlagField.get()!!){
            launch({
                httpUtil.dealAll(RequestParamsBuilder.getInstance().signParams(RequestParamsBuilder.getInstance().commonParams, "/ump/message/dealAll"))
            },resultLiveData)
        }else{
            val params = RequestParamsBuilder.getInstance().commonParams
            if(!StringUtils.isEmpty(applicationCodeField.get())){
                params["applicationCode"] = applicationCodeField.get()
            }
            launch({
                httpUtil.readAll(RequestParamsBuilder.getInstance().signParams(params, "/ump/message/readAll"))
            },resultLiveData)
        }

    }

    //拉取消息处理的应用分组
    fun loadApplicationGroup(){
        // Runs only while readStatusField is 0 (unread); the category follows dealFlagField, and
        // the time filter is added only when one was chosen.
        if (readStatusField.get() != null && readStatusField.get() == 0) {
            val params = RequestParamsBuilder.getInstance().commonParams
            if(dealFlagField.get()!!){
                params["messageCategory"] = "WAIT_TO_DEAL"
            }else{
                params["messageCategory"] = "WAIT_TO_READ"
            }
            if(!StringUtils.isEmpty(timeEnumLiveData.value)){
                params["messageTimeEnum"] = timeEnumLiveData.value
            }
            params["pageSize"] = 0
            params["pageNum"] = 1
            launch({
                httpUtil.applicationGroup(RequestParamsBuilder.getInstance().signParams(params, "/ump/message/applicationGroup"))
            }, groupLiveData)
        }
    }

    //跩取消息列表的未读数量显示
    fun countMessages(){
        // Uses the same optional applicationCode and messageTimeEnum filters, with no category.
        val params = RequestParamsBuilder.getInstance().commonParams
        if (!StringUtils.isEmpty(applicationCodeField.get())) {
            params["applicationCode"] = applicationCodeField.get()
        }
        if(!StringUtils.isEmpty(timeEnumLiveData.value)){
            params["messageTimeEnum"] = timeEnumLiveData.value
        }
        launch({
            httpUtil.countMessage(RequestParamsBuilder.getInstance().signParams(params, "/ump/message/countMessage"))
        }, countLiveData)
    }

    ///获取消息的所有时间段
    fun loadMoveDate(){
        val params = RequestParamsBuilder.getInstance().commonParams
        launch({
            httpUtil.getMsgMoveDate(RequestParamsBuilder.getInstance().signParams(params, "/ump/message/getMsgMoveDate"))
        }, moveDateLiveData)
    }
}
