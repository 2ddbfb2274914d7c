/*
 * Backs the profile screen in two ways. It uploads a cropped head image and then registers the
 * uploaded URL as the user's head icon. It also fetches the user's profile as encrypted chunks,
 * which are decrypted, parsed from JSON and shown as key/value rows. The upload is two chained
 * requests: the multipart upload, then one changeHead call per returned result. Each changeHead
 * success updates the stored UserInfo row and posts a MessageBus message. Profile rows go into the
 * list inside profileItems, and the adapter passed in by the caller is notified directly.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;
import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.ImageUploadEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.mine.ProfileEntity;
import com.syneren.librarybase.rsa.RsaKeys;
import com.syneren.librarybase.sqlite.litepal.UserInfo;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.AppStateHelper;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.librarybase.util.ToastUtil;
import com.syneren.model_mine.ui.adapter.ProfileAdapter;
import com.syneren.model_mine.ui.bean.ProfileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.andy.mvvmhabit.base.BaseApplication;
import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.util.LogUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

public class ProfileViewModel extends BaseViewModel {

    public ObservableField<RecyclerView> recyclerView = new ObservableField<>();

    /**
     * The list is changed in place, so the field raises no change event; loadUserProfile notifies
     * the adapter itself.
     */
    public ObservableField<List<ProfileItem>> profileItems = new ObservableField<>(new ArrayList<>());

    public ProfileViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * Has the signature of an RxJava consumer so it can serve as the doOnSubscribe action; the
     * argument is ignored.
     */
    private void showUploadDialog(Object o) throws Exception {

        showDialog("头像上传中，请稍后");

    }

    /**
     * cropPath must name a readable local file; any exception while building the request is logged
     * and swallowed, with no dialog shown.
     */
    public void uploadHeadImage(String cropPath) {
        try {
            LogUtils.d(cropPath);
            File file = new File(cropPath);
            // The whole file becomes the part body, with a multipart/form-data media type; the
            // part is named "file" and carries the file's own name.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("file", file.getName(), body);


            // Unlike the other requests in this class, these common params are sent without
            // signParams, with systemCode added.
            Map<String, Object> commonParams = RequestParamsBuilder.getInstance().getCommonParams();
            commonParams.put("systemCode", "PLATFORM_MOBILE");


            // The built body is used only to get its parts list, which is what postImageUpload
            // takes.
            List parts = builder.build().parts();
            IdeaApi.getApiService().postImageUpload(commonParams, parts)
                    .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                    .compose(RxTransformers.applyIoMainSchedulers())
                    .doOnSubscribe(o -> showUploadDialog(o))
                    .subscribe(new DefaultObserver<SuccessEntity<ImageUploadEntity>>() {
                        @Override
                        public void onSuccess(SuccessEntity<ImageUploadEntity> entity) {

                            // One changeHead call is made per upload result. With two results, two
                            // calls run, and the headIcon left in the database is the one from
                            // whichever response is handled last.
                            for (ImageUploadEntity.ResultBean bean : entity.getContent().getResult()) {
                                Map<String, Object> paramsMap = RequestParamsBuilder.getInstance().getCommonParams();
                                paramsMap.put("headerIcon", bean.getUrl());
                                IdeaApi.getApiService().changeHead(RequestParamsBuilder.getInstance().signParams(paramsMap, "/ump/user/front/changeHead"))
                                        .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                                        .compose(RxTransformers.applyIoMainSchedulers())
                                        .subscribe(new DefaultObserver<SuccessEntity>(ProfileViewModel.this) {
                                            @Override
                                            public void onSuccess(SuccessEntity response) {
                                                ToastUtil.show(BaseApplication.getInstance().getBaseContext(), "头像上传成功");
                                                ContentValues values = new ContentValues();
                                                values.put("headIcon", bean.getUrl());
                                                // Updates the local UserInfo rows whose openId
                                                // matches the current user, so the cached profile
                                                // carries the new URL.
                                                LitePal.updateAll(UserInfo.class, values, "openId = ?", UserManager.getInstance().getUserInfo().getOpenId());
                                                me.andy.mvvmhabit.bus.MessageBus.getDefault().post("刷新头像");
                                            }
                                        });
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On an error or a failed response, the upload dialog is closed after
                            // the base observer has done its own handling.
                            dismissDialog();
                        }

                        @Override
                        public void onFail(SuccessEntity<ImageUploadEntity> entity) {
                            super.onFail(entity);
                            dismissDialog();
                        }
                    });
        } catch (Exception ex) {
            LogUtils.d(ex.toString());

        }
    }

    public void loadUserProfile(ProfileAdapter adapter){
        IdeaApi.getApiService().userProfile(RequestParamsBuilder.getInstance().signParams(RequestParamsBuilder.getInstance().getCommonParams(), "/ump/user/front/data/info"))
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<ProfileEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<ProfileEntity> entity) {
                        try{
                            StringBuilder rawData = new StringBuilder();
                            // Each chunk is decrypted on its own with the private key, and the
                            // plaintexts are joined in order. Only the joined text is parsed, so
                            // the JSON array may span chunk boundaries.
                            for (String itemStr : entity.getContent().getSecretUserInfo()){
                                rawData.append(RsaKeys.rawRsaCipher.decrypt(RsaKeys.privateKeyPkcs8B, itemStr));
                            }
                            JSONArray array = new JSONArray(rawData.toString());
                            LogUtils.d(array);
                            // Each element must be an object with string fields key and value.
                            // Both are decoded through AppStateHelper before they become a row,
                            // and each row is appended to the existing list.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String key = object.getString("key");
                                String value = object.getString("value");
                                Objects.requireNonNull(profileItems.get()).add(new ProfileItem(AppStateHelper.getInstance().decode(key), AppStateHelper.getInstance().decode(value)));
                            }
                            adapter.notifyDataSetChanged();
                        }catch (Exception e){
                            LogUtils.e(e.toString());

                        }
                    }
                });

    }
}
