package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.popupwindow.TipsPopup;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.model_mine.R;

import java.util.Map;

import me.andy.mvvmhabit.base.BaseViewModel;

/** 评价：给一个应用或服务打分（1-5 星）并写下评价 */
public class EvaluateViewModel extends BaseViewModel {
    public String applicationType;
    public ObservableField<String> iconPath = new ObservableField<>();
    public ObservableField<String> applicationCode = new ObservableField<>();
    public ObservableField<String> applicationName = new ObservableField<>();
    public ObservableField<String> titleText = new ObservableField<>();
    public ObservableField<String> countText = new ObservableField<>();
    public ObservableField<String> content = new ObservableField<>();
    public ObservableField<Float> score = new ObservableField<>(0f);

    public EvaluateViewModel(@NonNull Application application) {
        super(application);
    }

    /** A new evaluation: no stars, no text. */
    public void initEvaluation() {
        score.set(0f);
        content.set("");
        countText.set("0/500");
    }

    /** Without a star the heading's request is shown again; otherwise the score and text are sent. */
    public void submitEvaluation() {
        if (score.get() < 1) {
            new TipsPopup(getApplication(), titleText.get(), R.mipmap.tips_icon).showPopupWindow();
            return;
        }
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("applicationCode", applicationCode.get());
        params.put("score", Math.round(score.get()));
        params.put("content", content.get());
        IdeaApi.getApiService().addComment(RequestParamsBuilder.getInstance().signParams(params, "/ump/serveCenter/addComment"))
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .doOnSubscribe(disposable -> showDialog())
                .subscribe(new DefaultObserver<SuccessEntity<Object>>(this) {
                    @Override
                    public void onSuccess(SuccessEntity<Object> response) {
                        TipsPopup popup = new TipsPopup(getApplication(), "评价成功", R.mipmap.tips_success_icon);
                        popup.showPopupWindow();
                        new Handler().postDelayed(() -> {
                            popup.dismiss();
                            finish();
                        }, 1000);
                    }
                });
    }
}
