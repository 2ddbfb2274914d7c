/*
 * Shows one category of message affairs, chosen by the MessageDetailTypeEnum argument, in a paged
 * pull-to-refresh list with optional multi-select. fetchData reads the arguments and pushes them
 * into MessageDetailFragmentVM. It builds the adapter over the shared affairs list and wires
 * LiveData observers and MessageBus subscriptions. Every reload sets pageNum to 1 and calls
 * viewModel.getData, whose affairsResult rebuilds affairs. Selection lives in each affair's
 * cbSelect and showCB flags and in the view model's selectAll, selectAllState and selectedCount,
 * which the observers keep in step. Subscriptions made in fetchData last until onDestroy, but the
 * one made in onResume ends in onPause, so read, hide and click commands act only while the
 * fragment is resumed.
 */
package com.syneren.model_message.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import web.h5.opener.H5Opener
import com.blankj.utilcode.util.SpanUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.syneren.librarybase.default_page.DefaultPageUtils
import com.syneren.librarybase.enumerate.YesOrNOEnum
import com.syneren.librarybase.net.entity.message.Affairs
import com.syneren.librarybase.net.entity.message.GetMsgMoveDateEntityItem
import com.syneren.model_message.BR
import com.syneren.model_message.R
import com.syneren.model_message.databinding.FragmentMessageDetailBinding
import com.syneren.model_message.ui.activity.MessageDetailActivity
import com.syneren.model_message.ui.adapter.MessageAffairDetailAdapter
import com.syneren.model_message.ui.bean.MessageActions
import com.syneren.model_message.ui.bean.MessageDetail
import com.syneren.model_message.ui.bean.MessageManageEvent
import com.syneren.model_message.ui.enums.MessageDetailTypeEnum
import com.syneren.model_message.ui.viewmodel.MessageDetailFragmentVM
import io.reactivex.disposables.Disposable
import me.andy.mvvmhabit.base.BaseActivity
import me.andy.mvvmhabit.base.BaseLazyFragment
import me.andy.mvvmhabit.bus.MessageBus
import me.andy.mvvmhabit.bus.RxSubscriptions
import me.andy.mvvmhabit.util.LogUtils

class MessageDetailFragment : BaseLazyFragment<FragmentMessageDetailBinding, MessageDetailFragmentVM>() {

    /**
     * Built in fetchData over the affairs list. It stays null when the type's ordinal is above 5,
     * and then every adapter notify call below is skipped.
     */
    private var affairAdapter: MessageAffairDetailAdapter? = null

    /**
     * Subscribed in onResume and removed in onPause, unlike the four below, which last from
     * fetchData to onDestroy.
     */
    private var resumeDisposable: Disposable? = null
    private var manageEventDisposable: Disposable? = null
    private var refreshDisposable: Disposable? = null
    private var moveDateDisposable: Disposable? = null

    private var searchDisposable: Disposable? = null

    /**
     * Read from the arguments; bus events carrying a different type are ignored by this fragment.
     */
    private var type: MessageDetailTypeEnum? = null

    /**
     * When true, search events and onResume also set the application code, not just the search
     * text.
     */
    private var showFilter: Boolean = false
    private var showTab = 0
    /**
     * The adapter is given this same list instance. It is changed in place and followed by notify
     * calls, and it is never reassigned.
     */
    private var affairs: MutableList<Affairs> = mutableListOf()

    private var applicationCode: String = ""

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int = R.layout.fragment_message_detail

    override fun initVariableId(): Int = BR.viewModel

    override fun fetchData() {
        // These arguments must be present. Missing arguments or a missing type make the cast or
        // the non-null assertion throw; a missing flag or tab reads as false or 0.
        type = arguments?.getSerializable("messageDetailTypeEnum") as MessageDetailTypeEnum
        applicationCode = arguments?.getString("applicationCode").toString()
        showFilter = arguments?.getBoolean("showFilter")!!
        showTab = arguments?.getInt("showTab")!!

        // Set before the adapter is built, because both list init methods read listType.
        viewModel.listType.set(showTab)

        viewModel.context.set(activity)

        viewModel.applicationCode.value = applicationCode

        viewModel.detailType.value = type
        viewModel.refreshLayout.value = binding.refreshLayout
        viewModel.shimmerList.value = binding.shimmerList

        // The enum ordinal picks the mode. Ordinals 0 to 2 (cases 1 to 3) get deal mode with
        // viewModel.visibility GONE, and ordinals 3 to 5 get the other mode with it VISIBLE. Any
        // higher ordinal matches no branch and leaves affairAdapter null.
        when (type?.ordinal!! + 1) {
            1, 2, 3 -> {
                viewModel.dealMode.set(true)
                viewModel.visibility.set(View.GONE)
                initSelectableList()
            }
            4, 5, 6 -> {
                viewModel.dealMode.set(false)
                viewModel.visibility.set(View.VISIBLE)
                initPlainList()
            }
        }

        // Page 1 replaces the list and later pages append to it. Each row's checkbox visibility
        // follows selectAllState. While select-all is on, new rows arrive checked and
        // selectedCount becomes the full size, so 20 shown plus 20 loaded gives 40. Both LiveData
        // values are asserted non-null here.
        viewModel.affairsResult.observe(this){
            val entity = it
            if (viewModel.pageNum.value == 1) {
                affairs.clear()
            }
            affairs.addAll(entity.list)

            affairs.forEach { affair ->
                affair.showCB = viewModel.selectAllState.value!!
                if (viewModel.selectAll.value!!) {
                    affair.cbSelect = viewModel.selectAll.value!!
                    viewModel.selectedCount.value = affairs.size
                }
            }
            DefaultPageUtils<MutableList<Affairs>>().checkEmpty(affairs,binding.emptyView)

            affairAdapter?.notifyDataSetChanged()
        }

        // Search events act only for this category and only when isRead is true, and they restart
        // paging at page 1.
        searchDisposable = MessageBus.getDefault().toObservable(MessageDetail::class.java)
            .subscribe { event ->
                if (event.getType() == viewModel.detailType.value && event.isRead()) {
                    viewModel.searchContent.value = event.getContent()
                    viewModel.pageNum.value = 1
                    if (showFilter) {
                        viewModel.applicationCode.value = event.getTitle()
                    }
                    viewModel.getData()
                }
            }

        manageEventDisposable = MessageBus.getDefault().toObservable(MessageManageEvent::class.java)
            .subscribe {
                // showSelect only sets selectAllState; the selectAllState observer then reveals
                // the checkboxes and the select bar.
                if (type == it.type) {
                    when (it.action) {
                        MessageActions.labels.showSelect() -> viewModel.selectAllState.value = true
                        MessageActions.labels.selectChange() -> {

                            // The count moves by one per event instead of being recounted. For
                            // example, 4 items with 3 selected plus one more selected gives 4,
                            // which equals affairs.size, so the full-select icon shows.
                            viewModel.selectedCount.value = if (it.selected!!) {
                                viewModel.selectedCount.value?.plus(1)
                            } else {
                                viewModel.selectedCount.value?.minus(1)
                            }

                            if (affairs.size != viewModel.selectedCount.value) {
                                viewModel.selectIcon.set(R.mipmap.un_select_icon)
                            } else {
                                viewModel.selectIcon.set(R.mipmap.select_icon)
                            }

                            affairAdapter?.notifyItemRangeChanged(0,affairs.size)
                        }
                    }
                }
            }

        // Picking a date reloads with that date code. While the tab bar is shown it also clears the
        // application filter, so the date applies across all applications.
        moveDateDisposable = MessageBus.getDefault().toObservable(GetMsgMoveDateEntityItem::class.java)
            .subscribe {
                viewModel.messageTime.value = it.code
                viewModel.pageNum.value = 1
                if (showTab == View.VISIBLE) {
                    viewModel.applicationCode.value = null
                }
                viewModel.getData()
            }

        // This string is the shared reload signal. hiddenResult, readAllResult and clickReadResult
        // post it after their work, so the list reloads from page 1 here.
        refreshDisposable = MessageBus.getDefault().toObservable(String::class.java)
            .subscribe {
                when (it) {
                    "接收到新推送消息" -> {
                        viewModel.pageNum.value = 1
                        viewModel.getData()
                    }
                }
            }

        // Registered with RxSubscriptions so onDestroy can remove them through the same
        // references.
        RxSubscriptions.add(manageEventDisposable)
        RxSubscriptions.add(searchDisposable)
        RxSubscriptions.add(refreshDisposable)
        RxSubscriptions.add(moveDateDisposable)

        // Select-all sets every row's cbSelect and sets the count to all or none. The label is
        // written here and also by the selectedCount observer.
        viewModel.selectAll.observe(this, {
            affairs.forEach { affair ->
                affair.cbSelect = it
            }
            affairAdapter?.notifyItemRangeChanged(0, affairs.size)
            if (it) {
                viewModel.selectIcon.set(R.mipmap.select_icon)
                viewModel.selectedCount.value = affairs.size
            } else {
                viewModel.selectIcon.set(R.mipmap.un_select_icon)
                viewModel.selectedCount.value = 0
            }
            binding.selectTv.text = buildSelectedCountText(viewModel.selectedCount.value.toString())
        })

        // Entering or leaving selection mode shows or hides every checkbox together with the
        // select bar.
        viewModel.selectAllState.observe(this, {
            affairs.forEach { affair ->
                affair.showCB = it
            }
            affairAdapter?.notifyDataSetChanged()
            if (it) {
                viewModel.selectBarVisibility.set(View.VISIBLE)
            } else {
                viewModel.selectBarVisibility.set(View.GONE)
            }
        })

        // When the hide result arrives, checked rows are removed locally through the iterator,
        // which allows removal during the walk. The reload signal then fetches page 1 again.
        viewModel.hiddenResult.observe(this, {
            var iterator: MutableIterator<Affairs> = affairs.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().cbSelect) {
                    iterator.remove()
                }
            }
            viewModel.selectedCount.value = 0
            MessageBus.getDefault().post("接收到新推送消息")
        })

        // The read type filters to read messages (YES code), the unread type to unread (NO code),
        // and every other type or a null type sends a null hasRead filter.
        viewModel.detailType.observe(this, {
            if (it != null) {
                when (it) {
                    MessageDetailTypeEnum.READ -> viewModel.hasRead.value = YesOrNOEnum.YES.code
                    MessageDetailTypeEnum.UNREAD -> viewModel.hasRead.value = YesOrNOEnum.NO.code
                    else -> viewModel.hasRead.value = null
                }
            } else {
                viewModel.hasRead.value = null
            }

        })

        // After marking messages read, the count is cleared and the reload signal refreshes the
        // list from page 1.
        viewModel.readAllResult.observe(this,{
            viewModel.selectedCount.value = 0
            MessageBus.getDefault().post("接收到新推送消息")
        })

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If pageNum has no value, plus yields null and getData runs with a null page.
                viewModel.pageNum.value = viewModel.pageNum.value?.plus(1)
                viewModel.getData()
            }

            // Clearing select-all first makes its observer uncheck every row and zero the count.
            // Then page 1 reloads and the refresh label is posted for other bus listeners.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.selectAll.value = false
                viewModel.pageNum.value = 1
                viewModel.getData()
                MessageBus.getDefault().post(MessageActions.labels.refresh())
                viewModel.selectedCount.value = 0
            }

        })

        viewModel.clickReadResult.observe(this,{
            val entity = it

            // Opens the web page from the clicked message's result with its visit way, then posts
            // the reload signal so the list reloads.
            H5Opener.open(entity.appUrl, null, activity as BaseActivity<*, *>?, entity.visitWay)
            MessageBus.getDefault().post("接收到新推送消息")
        })

        viewModel.selectedCount.observe(this,{
            binding.selectTv.text = buildSelectedCountText(it.toString())
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        RxSubscriptions.remove(refreshDisposable)
        RxSubscriptions.remove(searchDisposable)
        RxSubscriptions.remove(manageEventDisposable)
        RxSubscriptions.remove(moveDateDisposable)
    }

    override fun onPause() {
        super.onPause()
        RxSubscriptions.remove(resumeDisposable)
    }

    override fun onResume() {
        super.onResume()
        resumeDisposable = MessageBus.getDefault().toObservable(String::class.java)
            .subscribe {
                when (it) {
                    // Codes of checked rows are joined with a trailing comma, so codes A and B
                    // give "A,B,". With nothing checked the builder is empty and the call still
                    // runs.
                    MessageActions.labels.readSelected() -> {
                        val builder: StringBuilder = StringBuilder()
                        for (affair in affairs) {
                            if (affair.cbSelect) {
                                builder.append(affair.messageCode).append(",")
                            }
                        }
                        viewModel.messageCodes.set(builder)
                        viewModel.readAllMessages()
                    }

                    // Builds the same code list as for reading but sends it to hideMessage, whose
                    // result arrives in hiddenResult.
                    MessageActions.labels.hideSelected() -> {
                        val builder: StringBuilder = StringBuilder()
                        for (affair in affairs) {
                            if (affair.cbSelect) {
                                builder.append(affair.messageCode).append(",")
                            }
                        }
                        viewModel.messageCodes.set(builder)
                        viewModel.hideMessage()
                    }
                }

                // Click events arrive as one string: the click prefix (ending in a colon), then the
                // message code. Only the part after the first colon is passed on, so a code containing a
                // colon is cut short.
                if (it.startsWith(MessageActions.labels.clickPrefix())) {
                    viewModel.clickMessage(it.split(":")[1])
                }
            }
        RxSubscriptions.add(resumeDisposable)

        LogUtils.d("onResume", MessageDetailActivity.searchContent)
        LogUtils.d("onResume", viewModel.searchContent.value)
        LogUtils.d("onResume", MessageDetailActivity.searchContent != viewModel.searchContent.value)
        LogUtils.d("onResume", MessageDetailActivity.fromTitle)
        LogUtils.d("onResume", viewModel.applicationCode.value)
        LogUtils.d("onResume", MessageDetailActivity.fromTitle != viewModel.applicationCode.value)
        // The activity's static searchContent and fromTitle hold the current filter. When this
        // fragment's copy differs, it is replaced and page 1 reloads. Without showFilter only the
        // search text is compared.
        if (showFilter) {
            if (MessageDetailActivity.searchContent != viewModel.searchContent.value || MessageDetailActivity.fromTitle != viewModel.applicationCode.value) {
                viewModel.searchContent.value = MessageDetailActivity.searchContent
                viewModel.applicationCode.value = MessageDetailActivity.fromTitle
                viewModel.pageNum.value = 1
                viewModel.getData()
            }
        } else {
            if (MessageDetailActivity.searchContent != viewModel.searchContent.value) {
                viewModel.searchContent.value = MessageDetailActivity.searchContent
                viewModel.pageNum.value = 1
                viewModel.getData()
            }
        }


        // Scrolls to the top, and autoRefresh runs onRefresh above, which resets selection and
        // reloads page 1 even when the block above has already reloaded.
        binding.rv.scrollToPosition(0)
        binding.refreshLayout.autoRefresh()
    }

    /**
     * Builds the adapter after fetchData has set dealMode to true; initPlainList differs only in
     * that flag's value.
     */
    private fun initSelectableList(){
        affairAdapter = MessageAffairDetailAdapter(
            R.layout.item_message_affairs,
            affairs,
            type,
            viewModel.dealMode.get(),
            viewModel.listType.get()
        )
        binding.rv.layoutManager = LinearLayoutManager(context)
        binding.rv.adapter = affairAdapter
    }

    private fun initPlainList(){
        affairAdapter = MessageAffairDetailAdapter(
            R.layout.item_message_affairs,
            affairs,
            type,
            viewModel.dealMode.get(),
            viewModel.listType.get()
        )
        binding.rv.layoutManager = LinearLayoutManager(context)
        binding.rv.adapter = affairAdapter
    }

    /**
     * Builds the selection label from three spans, with the count coloured differently from the
     * fixed text before and after it.
     */
    private fun buildSelectedCountText(count: String): SpannableStringBuilder {
        return SpanUtils()
            .append("已选 ")
            .setSpans(ForegroundColorSpan(Color.parseColor("#333333")))
            .append(count)
            .setSpans(ForegroundColorSpan(Color.parseColor("#F5A227")))
            .append(" 条消息")
            .setSpans(ForegroundColorSpan(Color.parseColor("#333333")))
            .create()
    }

}
