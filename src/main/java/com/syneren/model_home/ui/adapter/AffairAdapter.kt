/*
 * Binds each pending affair to a list row: the app icon via ImageLoader with a default icon, a
 * width-capped title, a source line, a time and submitter line, and an intranet tag. Every view is
 * rewritten on each convert call, so recycled rows keep nothing from earlier items.
 */
package com.syneren.model_home.ui.adapter

import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syneren.librarybase.net.entity.message.Affairs
import com.syneren.librarybase.util.DateFormatHelper
import com.syneren.model_home.R
import me.andy.mvvmhabit.image.ImageLoader

/**
 * 待办事务adapter
 */
class AffairAdapter(layoutResId: Int,
                    data: MutableList<Affairs>)
    : BaseQuickAdapter<Affairs, BaseViewHolder>(layoutResId, data) {

    /**
     * Every read of the item goes through safe calls, so a null item binds placeholder text.
     */
    override fun convert(helper: BaseViewHolder?, item: Affairs?) {

        ImageLoader.getInstance().loadImage(helper?.itemView?.context, item?.applicationIconPath,
                helper?.getView<ImageView>(R.id.ia_iv), R.drawable.default_icon_svg)

        //限制标题最大宽度
        val tvTitle = helper?.getView<TextView>(R.id.ia_title)
        // Width comes from the system resources in raw pixels, not from the item's context.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // 132dp becomes pixels at the item context's density. For example, at density 3 it is
        // 396px, so a 1080px-wide screen caps the title at 684px.
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 132f,
                helper?.itemView?.context?.resources?.displayMetrics).toInt()
        tvTitle?.maxWidth = screenWidth - margin
        tvTitle?.text = item?.content

        //应用名称
        // A null applicationName still prints, as the text "null", after the source label.
        helper?.setText(R.id.ia_application, "来源：" + item?.applicationName)
        var name = item?.createdUserName
        // Null and empty submitter names both show "--".
        if (StringUtils.isEmpty(name)) {
            name = "--"
        }
        helper?.setText(R.id.ia_time, "时间：" + DateFormatHelper.getInstance().formatTime(item?.createTime) + " · 提交人：" + name)

        //是否为内网访问
        helper?.setVisible(R.id.ia_tag_iv, "INTRANET" == item?.visitWay)
    }
}
