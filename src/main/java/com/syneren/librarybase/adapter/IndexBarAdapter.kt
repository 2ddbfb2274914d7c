/*
 * Binds each index bar entry to a RadiusTextView. Entries with non-empty text are shown and
 * colored by their selected state. Entries with missing text are hidden.
 */
package com.syneren.librarybase.adapter

import android.graphics.Color
import android.view.View

import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syneren.librarybase.R
import com.syneren.librarybase.adapter.item.IndexBarItem

import me.andy.mvvmhabit.view.shape.RadiusTextView

class IndexBarAdapter(layoutResId: Int, data: MutableList<IndexBarItem>?)
    : BaseQuickAdapter<IndexBarItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: IndexBarItem?) {
        // Every later view call uses ?., so a null helper leaves nothing bound and nothing throws.
        val rtv = helper?.getView<RadiusTextView>(R.id.rtv)
        // ObjectUtils.isNotEmpty is false for a null item or for null or empty text, so those
        // entries fall through to the GONE branch.
        if (ObjectUtils.isNotEmpty(item?.getText())) {
            rtv?.visibility = View.VISIBLE
            rtv?.text = item?.getText()
            // Selected entries get a blue background with white text
            if (item?.isSelected()!!) {
                // Each delegate change takes effect only after init() is called, so both branches
                // finish with it.
                rtv?.delegate?.apply {
                    setBackgroundColor(Color.parseColor("#2396F5"))
                    setTextColor(Color.WHITE)
                    init()
                }
            } else {
                // Unselected entries get a transparent background with grey text. This also resets
                // a recycled view that last showed a selected entry.
                rtv?.delegate?.apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    setTextColor(Color.parseColor("#999999"))
                    init()
                }
            }
        } else {
            // GONE rather than INVISIBLE, so an empty entry takes up no space in the bar.
            rtv?.visibility = View.GONE
        }
    }
}
