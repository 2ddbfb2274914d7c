package com.syneren.model_launch.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.AppStateHelper;
import com.syneren.librarybase.util.LoginHelper;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.model_user_info.UserInfoManager;

import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.binding.command.BindingCommand;

/**
 * The guide: its way-in button, shown on the last page, goes on as the launch flow does after the
 * guide: with a stored user to the main tabs (after loading the user info), else to the login page.
 */
public class GuideActivityViewModel extends BaseViewModel {

    /**
     * Holds a View visibility constant and starts GONE, so the button stays hidden until set.
     */
    public final ObservableField<Integer> visibility = new ObservableField<>(View.GONE);

    public final BindingCommand enterCommand = new BindingCommand(() -> {
        // A non-empty current user counts as stored: its info is loaded with this model's
        // lifecycle provider and the model itself passed along; otherwise login opens.
        if (!AppStateHelper.getInstance().isEmpty(UserManager.getInstance().getCurrentUser())) {
            UserInfoManager.getInstance().loadUserInfo(RxTransformers.bindLifecycle(getLifecycleProvider()), this);
        } else {
            LoginHelper.startLogin();
        }
    });

    public GuideActivityViewModel(@NonNull Application application) {
        super(application);
    }
}
