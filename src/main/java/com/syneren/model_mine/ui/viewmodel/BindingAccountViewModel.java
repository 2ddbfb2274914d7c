/*
 * Keeps the list of the user's bound accounts, reloaded every time the screen resumes, with one
 * item view model per account. Unbinding and binding both go through change, which shows the
 * loading dialog, toasts the given text on success and then reloads the list. unbind reads the
 * type from unbindType, so that field must be set before unbind is called.
 */
package com.syneren.model_mine.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.RequestSender;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.mine.BindingAccountEntity;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.librarybase.util.ToastUtil;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;

import java.util.Map;

import io.reactivex.Observable;
import me.andy.mvvmhabit.base.BaseViewModel;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/** 账号绑定：账号列表及其绑定状态，解绑与绑定第三方账号 */
public class BindingAccountViewModel extends BaseViewModel {
    /** The account type whose unbinding the row asked to confirm. */
    public ObservableField<String> unbindType = new ObservableField<>();
    /**
     * Rebuilt on each successful load; each entry gets this view model as its parent.
     */
    public ObservableList<BindingAccountItemViewModel> accounts = new ObservableArrayList<>();
    /**
     * Each row is inflated from item_binding_account with its item bound to the viewModel
     * variable.
     */
    public ItemBinding<BindingAccountItemViewModel> itemBinding = ItemBinding.of(BR.viewModel, R.layout.item_binding_account);

    public BindingAccountViewModel(@NonNull Application application) {
        super(application);
    }

    /** Loaded whenever the screen shows, so a number changed meanwhile is seen. */
    @Override
    public void onResume() {
        super.onResume();
        loadAccounts();
    }

    /**
     * Signed request to listBindAccount; the subscription ends with the screen's lifecycle, and
     * the result is handled on the main thread.
     */
    public void loadAccounts() {
        IdeaApi.getApiService().listBindAccounts(RequestSender.signed("/ump/user/front/listBindAccount"))
                .compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<BindingAccountEntity>>(this) {
                    @Override
                    public void onSuccess(SuccessEntity<BindingAccountEntity> response) {
                        // Cleared only when a response arrives, so a failed reload leaves the
                        // previous rows on screen.
                        accounts.clear();
                        for (BindingAccountEntity.ListBean account : response.getContent().getList()) {
                            accounts.add(new BindingAccountItemViewModel(BindingAccountViewModel.this, account));
                        }
                    }
                });
    }

    /** Unbinds the account of unbindType (its unbinding confirmed). */
    public void unbind() {
        // Sends whatever unbindType holds at call time.
        change(IdeaApi.getApiService().unbindAccount(RequestSender.signed("/ump/user/front/unbindAccount", "accountType", unbindType.get())), "解绑成功");
    }

    /** Binds the third-party account that its platform authorised (uid and name as the platform gives them). */
    public void bind(String accountType, Map<String, String> platformUser) {
        // A map without "uid" or "name" sends null for that parameter.
        change(IdeaApi.getApiService().bindAccount(RequestSender.signed("/ump/user/front/bindAccount",
                "accountType", accountType, "accountNumber", platformUser.get("uid"), "nickName", platformUser.get("name"))), "绑定成功");
    }

    /**
     * Shared tail of unbind and bind: lifecycle binding, io-to-main scheduling, a loading dialog
     * on subscribe and `done` as the success toast.
     */
    private void change(Observable<SuccessEntity<Object>> request, String done) {
        request.compose(RxTransformers.bindLifecycle(getLifecycleProvider()))
                .compose(RxTransformers.applyIoMainSchedulers())
                .doOnSubscribe(disposable -> showDialog())
                .subscribe(new DefaultObserver<SuccessEntity<Object>>(this) {
                    @Override
                    public void onSuccess(SuccessEntity<Object> response) {
                        ToastUtil.show(null, done);
                        // Reloading right away shows the new binding state without waiting for the
                        // next resume.
                        loadAccounts();
                    }
                });
    }
}
