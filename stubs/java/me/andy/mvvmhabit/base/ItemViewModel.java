/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): the view model of one list item, holding its page's view model. */
package me.andy.mvvmhabit.base;

import androidx.annotation.NonNull;

public class ItemViewModel<VM extends BaseViewModel> {

    protected VM viewModel;

    public ItemViewModel(@NonNull VM viewModel) {
        this.viewModel = viewModel;
    }
}
