/*
 * Feedback form. The title, contact and description fields copy their text into the view model's
 * observable fields on each change, and the description also updates a count shown as length/500.
 * The title bar's submit button calls uploadImagesThenSubmit; submitFeedback runs only when the
 * confirmation string arrives on the message bus. Picked pictures replace viewModel.imagePaths and
 * update the count on the picture button. Below the form, the user's earlier feedback is fetched
 * with a signed, lifecycle-bound request and listed once it succeeds.
 */
package com.syneren.model_mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.RequestSender;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.mine.FeedbackEntity;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.MineScreenBinding;
import com.syneren.model_mine.databinding.ViewModelBinding;
import com.syneren.model_mine.ui.adapter.FeedBackAdapter;
import com.syneren.model_mine.ui.viewmodel.SubmitFeedBackViewModel;

import io.reactivex.disposables.Disposable;
import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.binding.viewadapter.ViewAdapter;
import me.andy.mvvmhabit.bus.MessageBus;

/** 意见反馈：标题、描述、联系方式与图片，确认后提交；下方是我提交过的反馈 */
@Route(path = "/model_mine/SubmitFeedBackActivity")
public class SubmitFeedBackActivity extends BaseActivity<MineScreenBinding, SubmitFeedBackViewModel> {
    /**
     * onActivityResult handles only results carrying this request code.
     */
    private static final int PICK_PICTURES = 188;
    private TextView pictures;
    private Disposable submitConfirmed;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_submit_feedback;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        NormalTitleVIew title = findViewById(R.id.title_view);
        title.setTitle("意见反馈");
        title.setRightText("提交");
        // Starts submission; the feedback itself is sent only when the bus confirmation subscribed
        // below arrives.
        title.setRightOnclickListener(v -> viewModel.uploadImagesThenSubmit());
        // The view model gets this activity as its context, held in an observable field.
        viewModel.activityContext.set(this);
        bindText(R.id.title_edit, viewModel.title);
        bindText(R.id.contact_edit, viewModel.contact);
        TextView count = findViewById(R.id.count);
        EditText description = findViewById(R.id.content_edit);
        // One listener keeps three things in step: the description text, the stored count text,
        // and the count view. For example, 12 characters give "12/500".
        ViewModelBinding.onTextChanged(description, () -> {
            viewModel.description.set(description.getText().toString());
            String wordCount = description.length() + "/500";
            viewModel.wordCountText.set(wordCount);
            count.setText(wordCount);
        });
        // Shows the stored count before any edit fires the listener.
        count.setText(viewModel.wordCountText.get());
        pictures = findViewById(R.id.pictures);
        ViewAdapter.onClickCommand(pictures, viewModel.choosePhotoCommand, true);
        showPictureCount();
        // Other strings on the bus are filtered out, so only the exact confirmation text triggers
        // submitFeedback.
        submitConfirmed = MessageBus.getDefault().toObservable(String.class).filter("确认立即提交反馈？"::equals)
                .subscribe(message -> viewModel.submitFeedback());
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        IdeaApi.getApiService().listFeedback(RequestSender.signed("/ump/feedback/list"))
                .compose(RxTransformers.bindLifecycle(this))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<FeedbackEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<FeedbackEntity> response) {
                        // The adapter is set only on success; until then, or after a failure, the
                        // list has no adapter.
                        list.setAdapter(new FeedBackAdapter(R.layout.item_feedback, response.getContent().getList()));
                    }
                });
    }

    /**
     * Copies one way, from the view into the field; later changes to the field are not written
     * back to the view.
     */
    private void bindText(int id, ObservableField<String> field) {
        EditText edit = findViewById(id);
        ViewModelBinding.onTextChanged(edit, () -> field.set(edit.getText().toString()));
    }

    private void showPictureCount() {
        // For example, 2 selected with maxSelectNum 9 shows 添加图片（2/9）.
        pictures.setText("添加图片（" + viewModel.selectedCount.get() + "/" + viewModel.maxSelectNum + "）");
    }

    /** A new pick replaces the pictures picked before. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURES && resultCode == RESULT_OK) {
            // Clearing first makes a new pick replace the earlier one instead of adding to it.
            viewModel.imagePaths.clear();
            for (LocalMedia picked : PictureSelector.obtainMultipleResult(data)) {
                // A compressed copy's path is preferred over the real path.
                viewModel.imagePaths.add(picked.isCompressed() ? picked.getCompressPath() : picked.getRealPath());
            }
            // selectedCount is set from the rebuilt list's size, so the count shown matches the
            // paths held.
            viewModel.selectedCount.set(viewModel.imagePaths.size());
            showPictureCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initData having assigned submitConfirmed.
        submitConfirmed.dispose();
    }
}
