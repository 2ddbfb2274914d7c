/*
 * Profile screen. It shows the user's head image from the cached user info and a list of profile
 * items loaded by the view model. Tapping the head opens the gallery picker, and the picked image
 * comes back in onActivityResult and is uploaded through the view model. The head is redrawn when
 * the string 刷新头像 arrives on the message bus; that subscription is made in initData and disposed
 * in onDestroy.
 */
package com.syneren.model_mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.PictureSelectorHelper;
import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.MineScreenBinding;
import com.syneren.model_mine.ui.adapter.ProfileAdapter;
import com.syneren.model_mine.ui.viewmodel.ProfileViewModel;

import io.reactivex.disposables.Disposable;
import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.binding.viewadapter.ImageViewAdapter;
import me.andy.mvvmhabit.bus.MessageBus;

/** 个人信息：头像（点按换头像）与资料列表 */
public class ProfileActivity extends BaseActivity<MineScreenBinding, ProfileViewModel> {
    /**
     * onActivityResult handles only results carrying this request code.
     */
    private static final int PICK_HEAD = 188;
    private ImageView head;
    private Disposable headChanged;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_profile;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        ((NormalTitleVIew) findViewById(R.id.title_view)).setTitle("个人信息");
        head = findViewById(R.id.head);
        head.setOnClickListener(v -> PictureSelectorHelper.getInstance().openGallery(this));
        showHead();
        // The head is drawn once now and again on each refresh message, each time from
        // UserManager's cached user info, so that cache must be updated before the message is
        // posted.
        headChanged = MessageBus.getDefault().toObservable(String.class).filter("刷新头像"::equals).subscribe(message -> showHead());
        RecyclerView list = findViewById(R.id.recycler_view);
        viewModel.recyclerView.set(list);
        list.setLayoutManager(new LinearLayoutManager(this));
        ProfileAdapter adapter = new ProfileAdapter(R.layout.item_profile, viewModel.profileItems.get());
        list.setAdapter(adapter);
        // The adapter is built over the list in viewModel.profileItems and then given to
        // loadUserProfile, after the list view itself was handed to the view model.
        viewModel.loadUserProfile(adapter);
    }

    private void showHead() {
        ImageViewAdapter.setImage(head, UserManager.getInstance().getUserInfo().getHeadIcon(), R.mipmap.default_user_image, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_HEAD && resultCode == RESULT_OK) {
            // Only the first picked item is used. A cropped image's path takes precedence over the
            // real path.
            LocalMedia picked = PictureSelector.obtainMultipleResult(data).get(0);
            viewModel.uploadHeadImage(picked.isCut() ? picked.getCutPath() : picked.getRealPath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initData having assigned headChanged.
        headChanged.dispose();
    }
}
