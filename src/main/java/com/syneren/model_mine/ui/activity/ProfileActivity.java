package com.syneren.model_mine.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The profile screen as far as the mine tab opens it (by its name); its content joins with the mine module's screens. */
public class ProfileActivity extends AppCompatActivity {
}
