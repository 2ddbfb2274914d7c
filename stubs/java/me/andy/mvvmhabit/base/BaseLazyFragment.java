/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): a fragment that fetches its data once, when first shown. */
package me.andy.mvvmhabit.base;

import androidx.databinding.ViewDataBinding;

public abstract class BaseLazyFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment<V, VM> {

    private boolean fetched;

    public abstract void fetchData();

    @Override
    public void onResume() {
        super.onResume();
        fetchIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fetchIfShown();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchIfShown();
    }

    @SuppressWarnings("deprecation")
    private void fetchIfShown() {
        if (!fetched && isResumed() && !isHidden() && getUserVisibleHint()) {
            fetched = true;
            fetchData();
        }
    }
}
