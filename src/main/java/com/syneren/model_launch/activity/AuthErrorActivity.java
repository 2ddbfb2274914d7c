package com.syneren.model_launch.activity;

import android.os.Bundle;

import com.syneren.model_launch.BR;
import com.syneren.model_launch.R;
import com.syneren.model_launch.databinding.ActivityAuthErrorBinding;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.base.BaseViewModel;

/**
 * Shown by the launch flow when the sign-in address cannot be had: without it nobody can log in.
 */
public class AuthErrorActivity extends BaseActivity<ActivityAuthErrorBinding, BaseViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_auth_error;
    }

    @Override
    public int initVariableId() {
        // The binding takes the view model under this id. The plain BaseViewModel is enough,
        // because no view of this screen reads it.
        return BR.viewModel;
    }
}
