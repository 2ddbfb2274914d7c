package com.syneren.model_message.ui.activity

import android.os.Bundle
import android.view.View
import com.syneren.librarybase.adapter.item.TabItem
import com.syneren.librarybase.net.entity.home.CountEntity
import com.syneren.model_message.BR
import com.syneren.model_message.R
import com.syneren.model_message.databinding.ActivityMessageDetailBinding
import com.syneren.model_message.ui.bean.MessageDetail
import com.syneren.model_message.ui.enums.MessageDetailTypeEnum
import com.syneren.model_message.ui.fragment.MessageDetailFragment
import com.syneren.model_message.ui.viewmodel.MessageDetailActivityVM
import io.reactivex.disposables.Disposable
import me.andy.mvvmhabit.base.BaseActivity
import me.andy.mvvmhabit.bus.MessageBus
import me.andy.mvvmhabit.bus.RxSubscriptions

/**
 * The messages of one application (extra messageCodes holds its code) or, with isAffair, the
 * affairs. The header has the title with the count, "mark all read" and back; below are the tabs
 * (shown when showTab is View.VISIBLE, picked in the unfold popup), the time filter and a search
 * box; the page is a MessageDetailFragment of the current tab's type.
 */
class MessageDetailActivity : BaseActivity<ActivityMessageDetailBinding, MessageDetailActivityVM>() {

    /**
     * Static, so every open detail screen shares them; initData resets both on each open.
     */
    companion object {
        /** The search text and the application filter, read by the pages when they show again. */
        var searchContent: String? = null
        var fromTitle: String? = null
    }

    private lateinit var types: List<MessageDetailTypeEnum>
    private var type: MessageDetailTypeEnum? = null
    private var title = ""
    private var tabDisposable: Disposable? = null
    private var countDisposable: Disposable? = null

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_message_detail

    override fun initVariableId(): Int = BR.viewModel

    override fun initData() {
        // Without isAffair the screen shows messages, not affairs.
        val isAffair = intent.getBooleanExtra("isAffair", false)
        // Defaults to View.VISIBLE, so only the caller can hide the tab bar and the search box.
        val showTab = intent.getIntExtra("showTab", View.VISIBLE)
        // With no code the pages get "" as applicationCode.
        val code = intent.getStringExtra("messageCodes") ?: ""
        // Clears any search text left by an earlier screen, since the pages read it when they show
        // again.
        searchContent = null
        fromTitle = code
        // Tab i always shows types[i], so this order is the tab order.
        types = if (isAffair) listOf(MessageDetailTypeEnum.WAIT_TO_DEAL, MessageDetailTypeEnum.DEALT, MessageDetailTypeEnum.INITIATED)
        else listOf(MessageDetailTypeEnum.WAIT_TO_READ, MessageDetailTypeEnum.UNREAD, MessageDetailTypeEnum.READ)
        // The application's own name wins; without it the title names affairs or messages.
        title = intent.getStringExtra("applicationName") ?: getString(if (isAffair) R.string.message_affairs else R.string.message_title)
        viewModel.titleField.set(title)
        viewModel.dealFlagField.set(isAffair)
        viewModel.applicationCodeField.set(code)
        // The TabItem index is what show() later uses to index types.
        viewModel.tabListLiveData.value = types.mapIndexed { i, t -> TabItem(i, t.title) }
        viewModel.unfoldViewLiveData.value = binding.tabBar
        viewModel.messageField.set(getString(R.string.message_time))
        // the newest-messages page (no tabs) takes no search text
        binding.tabBar.visibility = showTab
        binding.search.visibility = showTab
        binding.readAll.setOnClickListener { viewModel.markAllRead() }
        // Returning true consumes the keyboard action after the search is posted.
        binding.search.setOnEditorActionListener { v, _, _ -> search(v.text.toString()); true }
        // The sum decides both the title count and whether "mark all read" shows.
        viewModel.countLiveData.observe(this) { showCount(it, isAffair) }
        // after "mark all read" the pages and the main tab's badge reload, and so does the count
        viewModel.resultLiveData.observe(this) {
            // The count subscription below filters for exactly this string, so the text must match
            // there.
            MessageBus.getDefault().post("接收到新推送消息")
        }
        // A new time filter changes the counts, so they are fetched again.
        viewModel.timeEnumLiveData.observe(this) { viewModel.countMessages() }
        // Any TabItem on the bus switches the page; its index must lie within 0..2, or
        // types[index] throws.
        tabDisposable = MessageBus.getDefault().toObservable(TabItem::class.java).subscribe { show(it.index, code, showTab) }
        // Removed again in onDestroy so the screen stops getting tab events.
        RxSubscriptions.add(tabDisposable)
        // posted after "mark all read" and after the page reads or hides messages
        countDisposable = MessageBus.getDefault().toObservable(String::class.java)
            .filter { it == "接收到新推送消息" }.subscribe { viewModel.countMessages() }
        RxSubscriptions.add(countDisposable)
        viewModel.loadMoveDate()
        // The first tab shows before any TabItem arrives.
        show(0, code, showTab)
    }

    private fun show(index: Int, code: String, showTab: Int) {
        // Kept so a search is posted for the page now shown.
        type = types[index]
        binding.tabTv.text = types[index].title
        val page = MessageDetailFragment()
        page.arguments = Bundle().apply {
            putSerializable("messageDetailTypeEnum", types[index])
            putString("applicationCode", code)
            // The page never shows its own filter; this screen holds the time filter.
            putBoolean("showFilter", false)
            putInt("showTab", showTab)
        }
        // replace drops the old page, so each tab switch builds a fresh page and loads again.
        supportFragmentManager.beginTransaction().replace(R.id.container, page).commit()
    }

    /** Affairs to deal or unread messages; "mark all read" shows only when there are some. */
    private fun showCount(count: CountEntity, isAffair: Boolean) {
        // For example, notRead counts 3 and 2 give "title(5)"; an empty list gives 0 and the bare
        // title.
        val n = count.countList.sumOf { if (isAffair) it.notDeal else it.notRead }
        viewModel.titleField.set(if (n > 0) "$title($n)" else title)
        // INVISIBLE, not GONE, so the header keeps its layout when the button hides.
        viewModel.visibilityField.set(if (n > 0) View.VISIBLE else View.INVISIBLE)
    }

    private fun search(text: String) {
        // Stored first so pages that show later read the same text.
        searchContent = text
        // The event carries the current type and the application filter along with the text.
        MessageBus.getDefault().post(MessageDetail().apply {
            setType(type)
            setTitle(fromTitle)
            setContent(text)
            setRead(true)
        })
    }

    override fun onDestroy() {
        // Both bus subscriptions end with the screen.
        super.onDestroy()
        RxSubscriptions.remove(tabDisposable)
        RxSubscriptions.remove(countDisposable)
    }
}
