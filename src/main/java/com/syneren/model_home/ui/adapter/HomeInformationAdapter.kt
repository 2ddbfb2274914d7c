/*
 * Binds each home information category to a rounded text tag and styles it by its selection flag.
 * Selected tags are filled blue with white text and no border. Other tags are white with grey text
 * and a 1dp light-grey border.
 */
package com.syneren.model_home.ui.adapter

import android.graphics.Color
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syneren.librarybase.net.entity.home.ContentListEntity
import com.syneren.model_home.R
import me.andy.mvvmhabit.view.shape.RadiusTextView

/**
 * 首页设置的信息
 */
class HomeInformationAdapter(layoutResId: Int,
                             data: List<ContentListEntity.ContentBean>)
    : BaseQuickAdapter<ContentListEntity.ContentBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: ContentListEntity.ContentBean?) {
        val tvInformation = helper?.getView<RadiusTextView>(R.id.iih_tv)
        tvInformation?.text = item?.name

        // Each item and its isSelect flag must be non-null, since !! throws otherwise.
        val isSelect = item?.isSelect!!
        if (isSelect) {   //如果被选择
            tvInformation?.delegate?.setBackgroundColor(Color.parseColor("#2396F5"))
                    ?.setTextColor(Color.WHITE)
                    ?.setStrokeWidth(0)
                    ?.init()
        } else {
            // Both branches set the background, text colour and stroke width, so a recycled tag
            // never keeps the other state's look. Only this branch sets a stroke colour, because
            // the selected branch's stroke width is 0.
            tvInformation?.delegate?.setBackgroundColor(Color.WHITE)
                    ?.setTextColor(Color.parseColor("#666666"))
                    ?.setStrokeColor(Color.parseColor("#DEE0E0"))
                    ?.setStrokeWidth(SizeUtils.dp2px(1f))
                    ?.init()
        }
    }
}
