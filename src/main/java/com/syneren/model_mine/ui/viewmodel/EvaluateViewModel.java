/*
 * Holds one evaluation of an application or service: the star score and the comment text bound to
 * the screen, with the header fields set by the caller. initEvaluation resets the score and text
 * for a new evaluation. submitEvaluation refuses a score below one star and otherwise posts the
 * rounded score and the text, closing the page through SuccessTips on success.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.RequestSender;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.popupwindow.TipsPopup;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.model_mine.R;

import me.andy.mvvmhabit.base.BaseViewModel;

/** 评价：给一个应用或服务打分（1-5 星）并写下评价 */
public class EvaluateViewModel extends BaseViewModel {
    public String applicationType;
    public ObservableField<String> iconPath = new ObservableField<>();
    public ObservableField<String> applicationCode = new ObservableField<>();
    public ObservableField<String> applicationName = new ObservableField<>();
    /**
     * Also used as the warning text when no star is given.
     */
    public ObservableField<String> titleText = new ObservableField<>();
    /**
     * Character counter text, in the form "count/500".
     */
    public ObservableField<String> countText = new ObservableField<>();
    public ObservableField<String> content = new ObservableField<>();
    /**
     * Starts at 0f, meaning no star, which submitEvaluation rejects.
     */
    public ObservableField<Float> score = new ObservableField<>(0f);

    public EvaluateViewModel(@NonNull Application application) {
        super(application);
    }

    /** A new evaluation: no stars, no text. */
    public void initEvaluation() {
        score.set(0f);
        content.set("");
        // "0/500" matches the empty content set just before.
        countText.set("0/500");
    }

    /** Without a star the heading's request is shown again; otherwise the score and text are sent. */
    public void submitEvaluation() {
        // Any score under 1 counts as no rating, including 0.5.
        if (score.get() < 1) {
            new TipsPopup(getApplication(), titleText.get(), R.mipmap.tips_icon).showPopupWindow();
            return;
        }
        // Math.round turns the float score into a whole number of stars: 3.5 becomes 4 and 4.4
        // becomes 4.
        IdeaApi.getApiService().addComment(RequestSender.signed("/ump/serveCenter/addComment",
                "applicationCode", applicationCode.get(), "score", Math.round(score.get()), "content", content.get()))
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .doOnSubscribe(disposable -> showDialog())
                .subscribe(new DefaultObserver<SuccessEntity<Object>>(this) {
                    @Override
                    public void onSuccess(SuccessEntity<Object> response) {
                        SuccessTips.showThenFinish(EvaluateViewModel.this, "评价成功");
                    }
                });
    }
}
