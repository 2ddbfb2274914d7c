/*
 * Binds each application that sends messages to a row showing its name, its icon and an on/off
 * switch. A flip of the switch calls the view model's switchMessage with this adapter, the
 * application's code and "ON" or "OFF".
 */
package com.syneren.model_mine.ui.adapter;

import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.net.entity.home.ApplicationGroupEntity;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.viewmodel.MessageNoticeViewModel;

import java.util.List;

import me.andy.mvvmhabit.image.ImageLoader;

/** The applications that send messages, each with its notice switch; a flip is sent through the view model. */
public class MessageNoticeAdapter extends BaseQuickAdapter<ApplicationGroupEntity.ApplicationsBean, BaseViewHolder> {
    /**
     * Receives every switch flip; the adapter itself is passed along with each call.
     */
    private final MessageNoticeViewModel viewModel;

    public MessageNoticeAdapter(int layoutResId, List<ApplicationGroupEntity.ApplicationsBean> data, MessageNoticeViewModel viewModel) {
        super(layoutResId, data);
        this.viewModel = viewModel;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplicationGroupEntity.ApplicationsBean item) {
        helper.setText(R.id.name, item.getApplicationName());
        // Loads the icon into R.id.icon, with default_icon_svg as the fallback image.
        ImageLoader.getInstance().loadImage(helper.itemView.getContext(), item.getApplicationIconPath(), (ImageView) helper.getView(R.id.icon), R.drawable.default_icon_svg);
        CompoundButton state = helper.getView(R.id.state);
        // The old listener is removed before setChecked, because a recycled row still holds the
        // previous item's listener, and restoring the state would otherwise send a switch request
        // for that item.
        state.setOnCheckedChangeListener(null);
        // Any status other than "ON", including null, shows the switch off.
        state.setChecked("ON".equals(item.getStatus()));
        state.setOnCheckedChangeListener((button, on) -> viewModel.switchMessage(this, item.getApplicationCode(), on ? "ON" : "OFF"));
    }
}
