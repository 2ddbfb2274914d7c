/*
 * Loads a paged message home list and marks messages as read, each through a signed HTTP request.
 * Both request methods start from the common request params, add their own fields, and sign them
 * against the endpoint path. They then pass the call to launch together with the LiveData that
 * receives the result. The list result goes to homeEntity and read-all results go to
 * resultLiveData.
 */
package com.syneren.model_message.ui.viewmodel

import android.app.Application
import android.graphics.Color
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.syneren.librarybase.net.entity.message.MessageHomeEntityV6
import com.syneren.librarybase.net.kotlin.BaseViewModelKotlin
import com.syneren.librarybase.util.RequestParamsBuilder
import com.syneren.librarybase.util.StringUtils
import com.syneren.librarybase.util.ThemeManager
import com.syneren.model_message.ui.adapter.FragmentMessageAdapter

class MessageFragmentVM(application: Application) : BaseViewModelKotlin(application) {
    val adapter = MutableLiveData<FragmentMessageAdapter>()
    val pageNum = ObservableField(1)
    /**
     * Starts at 0 and is never changed here, so every list request sends pageSize 0.
     */
    private val pageSize = ObservableField(0)
    val refreshLayout = MutableLiveData<SmartRefreshLayout>()
    val homeEntity = MutableLiveData<MessageHomeEntityV6>()

    val resultLiveData = MutableLiveData<Any>()

    /**
     * Parsed once when the view model is built, so a later ThemeManager change shows up only if
     * these fields are set again.
     */
    val themeColor = ObservableField(Color.parseColor(ThemeManager.getInstance().getPrimaryColor()))
    val secondaryThemeColor = ObservableField(Color.parseColor(ThemeManager.getInstance().getSecondaryColor()))


    /**
     * 全部消息标为已读
     */
    fun readAllMessages() {
        // A null code skips the applicationCode field, so no application filter is sent.
        readAllByCode(null)
    }




    /**
     * 获取消息列表
     */
    fun getData() {
        // Page values are read when the call is made, so set pageNum first; for example, pageNum 2
        // sends "pageNum"=2.
        val param = RequestParamsBuilder.getInstance().commonParams.let {
            it.put("pageSize", pageSize.get())
            it.put("pageNum", pageNum.get())
            it
        }
        // The refresh layout is read at call time and may still be null if nothing has set
        // refreshLayout.
        launch(
            {
                httpUtil.listMessageHome(
                    RequestParamsBuilder.getInstance().signParams(param, "/ump/message/listMessageHome")
                )
            }, homeEntity, false,
            refreshLayout.value
        )
    }

    /**
     * 根据应用code全部已读
     */
    fun readAllByCode(applicationCode: String?) {
        val param = RequestParamsBuilder.getInstance().commonParams.let {
            // Null and empty codes both skip the field, which gives the same request as
            // readAllMessages.
            if (!StringUtils.isEmpty(applicationCode)) {
                it.put("applicationCode", applicationCode)
            }
            it
        }
        launch(
            {
                httpUtil.readAll(
                    RequestParamsBuilder.getInstance().signParams(param, "/ump/message/readAll")
                )
            }, resultLiveData
        )
    }

}
