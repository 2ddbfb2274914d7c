/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): a data-bound activity that makes its view model from its type argument and binds it. */
package me.andy.mvvmhabit.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleEventObserver;

import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import me.andy.mvvmhabit.util.DialogUtils;

/**
 * rxlifecycle2's RxAppCompatActivity is built on the pre-AndroidX support library, so this class
 * is an AndroidX AppCompatActivity that provides the same lifecycle binding itself.
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity
        implements LifecycleProvider<ActivityEvent> {

    protected V binding;
    protected VM viewModel;
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private MaterialDialog dialog;

    public abstract int initContentView(Bundle savedInstanceState);

    public abstract int initVariableId();

    public void initData() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        viewModel = (VM) BaseViewModel.create(this, getApplication(), getClass());
        viewModel.attach(this);
        binding.setVariable(initVariableId(), viewModel);
        binding.setLifecycleOwner(this);
        // CREATE reaches lifecycle() only after onCreate returns, so nothing has been emitted yet
        // while initData runs, unlike rxlifecycle2's RxAppCompatActivity, which emits CREATE
        // inside onCreate. The view model's onCreate likewise runs after initData.
        getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            lifecycleSubject.onNext(ActivityEvent.valueOf(event.name().substring(3)));
            viewModel.onLifecycleEvent(event);
        });
        initData();
    }

    public void showDialog(String title) {
        dismissDialog();
        dialog = DialogUtils.loadingDialog(this, title, true).show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        AppManager.getAppManager().removeActivity(this);
        if (binding != null) {
            binding.unbind();
        }
    }

    @NonNull
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
