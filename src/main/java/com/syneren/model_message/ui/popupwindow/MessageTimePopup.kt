/*
 * Shows a bottom popup with one non-cyclic wheel that lists the message text of each supplied date
 * item, and reports the chosen position back. The constructor inflates the layout, looks up the
 * views, makes cancel and the blank area dismiss the popup, and then fills the wheel starting at
 * cIndex. Scrolling only updates selectedIndex. onSelectListener receives that index only when
 * confirm is tapped, just before the popup closes.
 */
package com.syneren.model_message.ui.popupwindow

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.syneren.librarybase.net.entity.message.GetMsgMoveDateEntityItem
import com.syneren.model_message.R
import razerdp.basepopup.BasePopupWindow

class MessageTimePopup(context: Context,
                       private val mOptionsItems: List<GetMsgMoveDateEntityItem>?, // 数据原数据
                       cIndex: Int) : BasePopupWindow(context) {
    /**
     * Called with the wheel position when confirm is tapped; if it is left null, confirm just
     * dismisses.
     */
    var onSelectListener // 添加选择监听
            : ((options1: Int) -> Unit)? = null
    private val itemNames: MutableList<String> = ArrayList() // 储存内容数据
    private var wheelView: WheelView // 滚轮
    private var contentView: View? = null // 整个弹出框的视图
    private lateinit var blankView: View // 取消按钮旁边的空白按钮
    private lateinit var cancelTextView: TextView // 取消按钮
    private lateinit var confirmTextView: TextView // 确定按钮
    private lateinit var titleTextView: TextView // 标题
    /**
     * Seeded from cIndex, so confirming without scrolling returns the starting position.
     */
    private var selectedIndex = 0 // 选中的索引
    private fun initWheelView(cIndex: Int) {
        wheelView.setCyclic(false) // 设置圆形  false
        // A null list leaves itemNames empty, so the wheel has no rows; the order here fixes the
        // index passed to the listener.
        mOptionsItems?.forEach {
            itemNames.add(it.message)
        }
        wheelView.currentItem = cIndex // 设置初始下标
        selectedIndex = cIndex
        wheelView.adapter = ListWheelAdapter(itemNames) // 导入数据
        wheelView.setOnItemSelectedListener { index: Int -> selectedIndex = index } // 添加选择监听
    }

    // 弹出框具体的内容布局
    private fun onCreateContentView(): View {
        contentView = createPopupById(R.layout.popup_wheel)
        return contentView!!
    }

    // 退出弹出框的动画
    override fun onCreateDismissAnimation(): Animation {
        // Slides from mid-screen to the bottom over 200 ms; on a 1920 px tall screen the Y offset
        // goes from 960 to 1920.
        return this.getTranslateVerticalAnimation(
                ScreenUtils.getScreenHeight() / 2,
                ScreenUtils.getScreenHeight(),
                200)
    }

    // 出现弹出框的动画
    override fun onCreateShowAnimation(): Animation {
        // The reverse of the dismiss slide: the offset starts at the full screen height and stops
        // at half, e.g. 1920 to 960.
        return this.getTranslateVerticalAnimation(
                ScreenUtils.getScreenHeight(),
                ScreenUtils.getScreenHeight() / 2,
                200)
    }

    /** A vertical slide by the given pixels (BasePopup 2's helper, gone from BasePopup 3). */
    private fun getTranslateVerticalAnimation(fromY: Int, toY: Int, durationMillis: Int): Animation =
        TranslateAnimation(0f, 0f, fromY.toFloat(), toY.toFloat()).apply { duration = durationMillis.toLong() }

    private class ListWheelAdapter(private val items: List<String>) : WheelAdapter<String?> {

        override fun getItemsCount(): Int {
            return items.size
        }

        override fun getItem(index: Int): String {
            return items[index]
        }

        override fun indexOf(s: String?): Int {
            return 0
        }
    }

    init {
        // The content view must be set before the findViewById lookups, and initWheelView runs
        // last because it needs wheelView assigned.
        setContentView(onCreateContentView())
        wheelView = findViewById(R.id.pc_wv) // 初始化视图内容
        blankView = findViewById(R.id.pc_blank_view)
        cancelTextView = findViewById(R.id.pc_cancel_tv)
        confirmTextView = findViewById(R.id.pc_confirm_tv)
        titleTextView = findViewById(R.id.pc_title_tv) // 标题
        titleTextView.text = "" //默认显示标题为空
        cancelTextView.setOnClickListener { dismiss() } //取消监听
        blankView.setOnClickListener { dismiss() } //空白位置监听
        confirmTextView.setOnClickListener {
            if (onSelectListener != null) {
                onSelectListener?.invoke(selectedIndex)
            }
            dismiss()
        }
        initWheelView(cIndex)
    }
}
