/*
 * Lets the user change a password through three masked input fields backed by observable fields on
 * ChangePasswordViewModel. initData gives every field a watcher that recolors the submit button,
 * gives each eye icon a toggle that shows or hides its field, and makes the third field's IME
 * "next" action call viewModel.submitPassword. Each field's show/hide state is kept only in the
 * view model's icon field: close_pw_icon means the text is masked, open_pw_icon means it is shown.
 * onResume focuses the first field and opens the soft keyboard after a half-second delay.
 */
package com.syneren.model_mine.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.ActivityChangePwBinding;
import com.syneren.model_mine.ui.viewmodel.ChangePasswordViewModel;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.util.ActivityUtils;

@Route(path = "/model_mine/ChangePasswordActivity")
public class ChangePasswordActivity extends BaseActivity<ActivityChangePwBinding, ChangePasswordViewModel> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setup(this);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        // Data binding generates ActivityChangePwBinding, the class named in the generic
        // parameter, from this layout name.
        return R.layout.activity_change_pw;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        ((NormalTitleVIew) findViewById(R.id.title_view)).setTitle("修改密码");
        // 添加文本变化监听器
        binding.firstPasswordEdit.addTextChangedListener(new PasswordTextWatcher());
        // Each field gets its own watcher instance, but every watcher checks all three passwords,
        // so typing in any one field updates the button for the whole form.
        binding.secondPasswordEdit.addTextChangedListener(new PasswordTextWatcher());
        binding.thirdPasswordEdit.addTextChangedListener(new PasswordTextWatcher());

        // 设置输入框初始状态
        viewModel.inputField.set(binding.firstPasswordEdit);

        // 眼睛图标点击切换密码可见性
        binding.firstEyeImage.setOnClickListener(v -> toggleFirstPasswordVisibility(v));
        binding.secondEyeImage.setOnClickListener(v -> toggleSecondPasswordVisibility(v));
        binding.thirdEyeImage.setOnClickListener(v -> toggleThirdPasswordVisibility(v));

        // 处理编辑动作事件
        binding.thirdPasswordEdit.setOnEditorActionListener((v, actionId, event) -> onSubmitEditorAction(v, actionId, event));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 延迟显示键盘
        new Handler().postDelayed(() -> showInputKeyboard(), 500);
    }

    // 切换第一个密码可见性
    private void toggleFirstPasswordVisibility(View v) {
        // The icon value is the only record of visibility: when it is the closed icon, the field
        // switches to plain text and the icon to the open one; any other value re-masks the field.
        if (R.mipmap.close_pw_icon == viewModel.firstIcon.get()) { // 密码隐藏时
            viewModel.firstIcon.set(R.mipmap.open_pw_icon);
            binding.firstPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else { // 密码显示时
            viewModel.firstIcon.set(R.mipmap.close_pw_icon);
            binding.firstPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 将光标移动到最后
        binding.firstPasswordEdit.setSelection(viewModel.firstPassword.get().length());
    }

    // 切换第二个密码可见性
    private void toggleSecondPasswordVisibility(View v) {
        if (R.mipmap.close_pw_icon == viewModel.secondIcon.get()) { // 密码隐藏时
            viewModel.secondIcon.set(R.mipmap.open_pw_icon);
            binding.secondPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else { // 密码显示时
            viewModel.secondIcon.set(R.mipmap.close_pw_icon);
            binding.secondPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 将光标移动到最后
        binding.secondPasswordEdit.setSelection(viewModel.secondPassword.get().length());
    }

    // 切换第三个密码可见性
    private void toggleThirdPasswordVisibility(View v) {
        if (R.mipmap.close_pw_icon == viewModel.thirdIcon.get()) { // 密码隐藏时
            viewModel.thirdIcon.set(R.mipmap.open_pw_icon);
            binding.thirdPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else { // 密码显示时
            viewModel.thirdIcon.set(R.mipmap.close_pw_icon);
            binding.thirdPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 将光标移动到最后
        binding.thirdPasswordEdit.setSelection(viewModel.thirdPassword.get().length());
    }

    // 处理编辑动作事件
    private boolean onSubmitEditorAction(TextView v, int actionId, KeyEvent event) {
        // 键盘动作为"下一步"时提交
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // Returning false below does not consume the event, so the system's default handling
            // for the action still runs after the submit call.
            viewModel.submitPassword();
        }
        return false;
    }

    // 显示输入键盘
    private void showInputKeyboard() {
        // 显示密码栏的键盘
        KeyboardUtils.showSoftInput(binding.firstPasswordEdit);
    }

    // 文本变化监听器
    private class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 延迟更新按钮状态
            new Handler().postDelayed(() -> {
                // The colors are computed from the view model's password fields, not from s. The
                // check is posted 50 ms later on the main looper instead of running inside the
                // text callback.
                updateButtonColors();
            }, 50);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        // 更新按钮颜色
        private void updateButtonColors() {
            // 三个密码输入框都为空时置灰
            if (viewModel.firstPassword.get().isEmpty() && viewModel.secondPassword.get().isEmpty() && viewModel.thirdPassword.get().isEmpty()) {
                // The button turns grey only when all three fields are empty; one character in any
                // field turns it blue. buttonDisabledColor gets the same value in both branches.
                viewModel.buttonColor.set(R.color.color_C9C9C9);
                viewModel.buttonDisabledColor.set(R.color.picture_color_4d);
            } else {
                viewModel.buttonColor.set(R.color.color_0A82E6);
                viewModel.buttonDisabledColor.set(R.color.picture_color_4d);
            }
        }
    }
}
