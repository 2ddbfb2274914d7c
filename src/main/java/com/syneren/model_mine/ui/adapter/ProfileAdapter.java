/*
 * Fills each profile row from a ProfileItem, putting its key in R.id.name and its value in
 * R.id.value.
 */
package com.syneren.model_mine.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.bean.ProfileItem;

import java.util.List;

/** The profile's lines: name and value. */
public class ProfileAdapter extends BaseQuickAdapter<ProfileItem, BaseViewHolder> {

    public ProfileAdapter(int layoutResId, List<ProfileItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfileItem item) {
        // Null keys or values go straight to setText.
        helper.setText(R.id.name, item.getKey()).setText(R.id.value, item.getValue());
    }
}
