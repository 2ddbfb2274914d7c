package com.syneren.model_mine.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/** The settings screen as far as the mine tab opens it (its icon and its cell); its content joins with the mine module's screens. */
@Route(path = "/model_mine/SystemSettingActivity")
public class SystemSettingActivity extends AppCompatActivity {
}
