/*
 * Verifies the user before a phone-number change, using two tabs: login password at position 0 and
 * a code sent to the original number at any other position. Selecting a tab sets isPasswordMode,
 * shows the matching input layout, and points viewModel.inputField at the matching EditText. It
 * then recomputes the submit state and clears errorMessage. Both inputs call updateSubmitState
 * after every edit, and initData calls it once at the end so the button starts out right.
 */
package com.syneren.model_mine.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.ActivityChangePhoneBinding;
import com.syneren.model_mine.ui.viewmodel.ChangePhoneViewModel;

import me.andy.mvvmhabit.base.BaseActivity;

@Route(path = "/model_mine/ChangePhoneActivity")
public class ChangePhoneActivity extends BaseActivity<ActivityChangePhoneBinding, ChangePhoneViewModel> {
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initData() {
        // 设置标题
        ((NormalTitleVIew) binding.titleView).setTitle("修改手机号");
        // 添加标签
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("登录密码验证"));
        // The order of these calls sets the positions: password is tab 0, which is the branch the
        // listener below checks for.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("原手机号验证"));

        // 设置账号显示
        binding.accountText.setText(getIntent().getExtras().getString("accountNumber"));

        // 设置输入框
        viewModel.inputField.set(binding.passwordEdit);

        // 密码输入框文本监听
        binding.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The view model recomputes the submit state after the password text has been
                // committed.
                viewModel.updateSubmitState();
            }
        });

        // 验证码输入框文本监听
        binding.codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits to the code input trigger the same recompute, so the button follows
                // whichever field is active.
                viewModel.updateSubmitState();
            }
        });

        // Tab切换监听
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is password mode; any other position is code mode.
                if (tab.getPosition() == 0) {

                    // 密码验证，切换到密码输入
                    viewModel.isPasswordMode.set(true);
                    binding.passwordLayout.setVisibility(View.VISIBLE);
                    binding.codeLayout.setVisibility(View.GONE);
                    // 更新输入框引用为密码输入框
                    viewModel.inputField.set(binding.passwordEdit);

                } else {
                    // 验证码验证，切换到验证码输入
                    viewModel.isPasswordMode.set(false);
                    binding.passwordLayout.setVisibility(View.GONE);
                    binding.codeLayout.setVisibility(View.VISIBLE);
                    // 更新输入框引用为验证码输入框
                    viewModel.inputField.set(binding.codeEdit);

                }
                // 更新提交按钮状态
                viewModel.updateSubmitState();
                // 清空错误信息
                viewModel.errorMessage.set("");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 初始状态更新
        viewModel.updateSubmitState();
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

}
