/*
 * View model for the feedback form. The photo command asks for storage permissions through
 * RxPermissions and, once they are granted, opens PictureSelector, which returns the picks to the
 * activity under request code 188. uploadImagesThenSubmit uploads the files listed in imagePaths
 * as multipart, stores the returned URLs in imageUrls, then validates the form and asks for
 * confirmation. submitFeedback sends the form together with those URLs. activityContext must hold
 * the hosting FragmentActivity before the photo command runs, because it is cast to open both the
 * permission request and the picker.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.ImageUploadEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.popupwindow.ChoiceTipsPopupNoTitle;
import com.syneren.librarybase.popupwindow.TipsPopup;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.librarybase.util.ToastUtil;
import com.syneren.librarybase.util.AppStateHelper;
import com.syneren.model_mine.R;

import java.io.File;
import java.util.List;
import java.util.Map;

import me.andy.mvvmhabit.binding.command.BindingCommand;
import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.engine.GlideEngine;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.litepal.LitePalApplication;

public class SubmitFeedBackViewModel extends BaseViewModel {
    // UI数据
    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> description = new ObservableField<>("");
    public ObservableField<String> contact = new ObservableField<>("");
    /**
     * Initial text for a 0-of-500 character counter.
     */
    public ObservableField<String> wordCountText = new ObservableField<>("0/500");
    public ObservableField<Integer> selectedCount = new ObservableField<>(0);

    /**
     * Local file paths of the chosen images; uploadImagesThenSubmit reads this list as the set of
     * files to upload.
     */
    public ObservableList<String> imagePaths = new ObservableArrayList<>();

    /**
     * Cast to FragmentActivity when permissions are requested and to Activity when the gallery
     * opens, so it must hold an activity, not an application context.
     */
    public ObservableField<Context> activityContext = new ObservableField<>();
    public ObservableList<File> imageFiles = new ObservableArrayList<>();
    /**
     * The StringBuilder is changed in place, so appending does not notify observers of this field;
     * only set() would.
     */
    public ObservableField<StringBuilder> imageUrls = new ObservableField<>(new StringBuilder());
    /**
     * Upper limit on the number of images passed to the picker.
     */
    public int maxSelectNum = 4;


    public BindingCommand choosePhotoCommand = new BindingCommand(this::requestStoragePermission);


    public SubmitFeedBackViewModel(@NonNull Application application) {
        super(application);
    }


    private void requestStoragePermission() {

        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activityContext.get());
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // RxPermissions emits a single combined result here, which is true only
                        // when both storage permissions are granted.
                        if (aBoolean) {
                            openGallery();
                        } else {
                            ToastUtil.show(activityContext.get(), "获取权限失败", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(activityContext.get(), "获取权限失败", false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Used as a doOnSubscribe consumer, so it receives the disposable and ignores it; it only
     * shows the loading dialog when the request starts.
     */
    private void showSubmitDialog(Object data) throws Exception {
        showDialog();
    }

    private void showUploadDialog(Object data) throws Exception {
        showDialog();
    }

    /**
     * 校验表单并弹出确认提示
     */
    private void validateAndConfirm() {
        // Checks title, description and contact in that order. The first empty field shows its tip
        // and stops the check; the confirmation popup appears only when all three are filled.
        if (AppStateHelper.getInstance().isEmpty(title.get())) {
            new TipsPopup(LitePalApplication.getContext(), "请输入标题", R.mipmap.tips_icon).showPopupWindow();
        } else if (AppStateHelper.getInstance().isEmpty(description.get())) {
            new TipsPopup(LitePalApplication.getContext(), "请输入问题和建议描述", R.mipmap.tips_icon).showPopupWindow();
        } else if (AppStateHelper.getInstance().isEmpty(contact.get())) {
            new TipsPopup(LitePalApplication.getContext(), "请输入联系方式", R.mipmap.tips_icon).showPopupWindow();
        } else {
            // The confirmation uses the activity context, while the tips above use the application
            // context.
            new ChoiceTipsPopupNoTitle(activityContext.get(), "确认立即提交反馈？").showPopupWindow();
        }
    }

    public void submitFeedback() {
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        params.put("title", title.get());
        params.put("description", description.get());
        params.put("contact", contact.get());
        // pictureUrls is the comma-joined URL string from the upload step, with a trailing comma,
        // for example "u1,u2,". It stays empty when no image was uploaded.
        params.put("pictureUrls", imageUrls.get().toString());

        params.put("staffCode", UserManager.getInstance().getUserInfo().getStaffCode());
        // The common parameters are signed together with the endpoint path before they are sent.
        IdeaApi.getApiService().feedbackAdd(RequestParamsBuilder.getInstance().signParams(params, "/ump/feedback/add"))
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .doOnSubscribe(this::showSubmitDialog)
                .subscribe(new DefaultObserver<SuccessEntity>(this) {
                    @Override
                    public void onSuccess(SuccessEntity entity) {
                        new TipsPopup(LitePalApplication.getContext(), "反馈提交成功", R.mipmap.tips_success_icon)
                                .showPopupWindow();
                        // The 2500 ms delay keeps the success tip on screen before the view model
                        // finishes the page.
                        new Handler().postDelayed(() -> {
                            finishView();
                        }, 2500);
                    }

                    private void finishView() {
                        SubmitFeedBackViewModel.this.finish();
                    }
                });
    }

    /**
     * 打开图片选择器
     */
    public void openGallery() {
        // The picker allows between 1 and maxSelectNum images, adds a camera entry, excludes GIFs,
        // compresses the images and skips cropping.
        PictureSelector.create((Activity) activityContext.get())
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.getInstance())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)

                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .minimumCompressSize(100)//文件大于多少kb
                .synOrAsy(true)
                .scaleEnabled(true)
                .forResult(188);
    }


    public void uploadImagesThenSubmit() {
        // With no images chosen, the upload is skipped and validation runs at once.
        if (imagePaths.size() > 0) {
            //循环获取图片
            imageFiles.clear();
            for (String path : imagePaths) {
                File file = new File(path);
                imageFiles.add(file);

            }

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);


            for (File f : imageFiles) {

                // Every file is added as a form part named "file", with its own file name.
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                String fileName = f.getName();
                builder.addFormDataPart("file", fileName, requestFile);
            }
            List<MultipartBody.Part> parts = builder.build().parts();
            Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
            params.put("systemCode", "PLATFORM_MOBILE");
            IdeaApi.getApiService().postImageUpload(params, parts)
                    .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                    .compose(RxTransformers.applyIoMainSchedulers())
                    .doOnSubscribe(this::showUploadDialog)
                    .subscribe(new DefaultObserver<SuccessEntity<ImageUploadEntity>>(this) {
                        @Override
                        public void onSuccess(SuccessEntity<ImageUploadEntity> entity) {
                            // Old URLs are cleared before appending, so a repeated upload replaces
                            // the list instead of extending it.
                            imageUrls.get().setLength(0);
                            for (ImageUploadEntity.ResultBean bean : entity.getContent().getResult()) {
                                imageUrls.get().append(bean.getUrl()).append(",");
                            }
                            // Validation runs only after the upload succeeds, so the images are
                            // uploaded even if the form then fails validation.
                            validateAndConfirm();
                        }
                    });
        } else {
            validateAndConfirm();
        }

    }
}
