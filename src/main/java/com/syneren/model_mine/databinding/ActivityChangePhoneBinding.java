package com.syneren.model_mine.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.Bindable;

import com.google.android.material.tabs.TabLayout;
import com.syneren.model_mine.ui.viewmodel.ChangePhoneViewModel;

/**
 * Base for the change-phone screen binding: the title, the two tabs, the account, the password
 * edit (which is its whole layout) and the code layout with its edit.
 */
public abstract class ActivityChangePhoneBinding extends ViewModelBinding {
  public final View titleView;

  public final TabLayout tabLayout;

  public final TextView accountText;

  public final EditText passwordEdit;

  public final View passwordLayout;

  public final EditText codeEdit;

  public final View codeLayout;

  @Bindable
  protected ChangePhoneViewModel mViewModel;

  /**
   * There is no passwordLayout parameter; it is set to the password edit.
   */
  protected ActivityChangePhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View titleView, TabLayout tabLayout, TextView accountText, EditText passwordEdit, EditText codeEdit,
      View codeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.tabLayout = tabLayout;
    this.accountText = accountText;
    this.passwordEdit = passwordEdit;
    this.passwordLayout = passwordEdit;
    this.codeEdit = codeEdit;
    this.codeLayout = codeLayout;
  }
}
