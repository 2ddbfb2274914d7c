/*
 * Draws favourite applications as cells with a name and an icon, passing a default drawable to the
 * image loader. The delete mark posts the holder's adapter position as an Integer on the message
 * bus. Whoever subscribes must map that position back to the item.
 */
package com.syneren.model_mine.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.model_mine.R;

import java.util.List;

import me.andy.mvvmhabit.bus.MessageBus;
import me.andy.mvvmhabit.image.ImageLoader;

/** The favourites grid: icon and name; the cell's delete mark posts the cell's position on the bus. */
public class CollectAdapter extends BaseQuickAdapter<ApplicationListEntity.ListBeanX.ListBean, BaseViewHolder> {

    public CollectAdapter(int layoutResId, List<ApplicationListEntity.ListBeanX.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplicationListEntity.ListBeanX.ListBean item) {
        helper.setText(R.id.name, item.getApplicationName());
        ImageLoader.getInstance().loadImage(helper.itemView.getContext(), item.getIconPath(), (ImageView) helper.getView(R.id.icon), R.drawable.default_icon_svg);
        // The position is read when the click happens, not at bind time, so it follows rows that
        // have moved. It can be RecyclerView.NO_POSITION (-1) while the row is being removed.
        helper.setOnClickListener(R.id.delete, v -> MessageBus.getDefault().post(helper.getAdapterPosition()));
    }
}
