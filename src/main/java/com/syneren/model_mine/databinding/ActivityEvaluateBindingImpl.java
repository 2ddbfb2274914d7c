/*
 * Connects EvaluateViewModel to the evaluate screen. Eight binding slots hold the root and five
 * tagged views at 0 to 5, and the title and stars at 6 and 7. fields() lists five observables and
 * bind draws either the icon or a text. Two listeners carry the typed text and the star mark back
 * into the view model.
 */
package com.syneren.model_mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.librarybase.view.StarBar;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.viewmodel.EvaluateViewModel;

import me.andy.mvvmhabit.binding.viewadapter.ImageViewAdapter;

/**
 * Binds the evaluate screen: the icon (1) to iconPath, the name (2) to applicationName, the heading
 * (3) to titleText, the text box (4) two-way to content, the counter (5) to countText; the stars'
 * mark, set by a touch, goes to score.
 */
public class ActivityEvaluateBindingImpl extends ActivityEvaluateBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_view, 6);
        sViewsWithIds.put(R.id.star_bar, 7);
    }

    private final View[] mboundViews = new View[6];

    public ActivityEvaluateBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityEvaluateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // contentEdit is slot 4, so it is both the two-way text box and field 3's view.
        super(bindingComponent, root, 5, (NormalTitleVIew) bindings[6], (StarBar) bindings[7], (EditText) bindings[4]);
        for (int i = 0; i < 6; i++) {
            mboundViews[i] = (View) bindings[i];
            mboundViews[i].setTag(null);
        }
        onTextChanged(contentEdit, () -> {
            if (mViewModel != null) mViewModel.content.set(contentEdit.getText().toString());
        });
        starBar.setOnTouchListener((v, event) -> {
            // The star bar handles the touch first, so the mark read next is the one after this
            // touch; its handled result is passed on.
            boolean handled = v.onTouchEvent(event);
            if (mViewModel != null) mViewModel.score.set(starBar.getStarMark());
            return handled;
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void setViewModel(Object viewModel) {
        mViewModel = (EvaluateViewModel) viewModel;
    }

    @Override
    protected ObservableField<?>[] fields() {
        EvaluateViewModel v = mViewModel;
        return v == null ? new ObservableField[5] : new ObservableField[]{v.iconPath, v.applicationName, v.titleText, v.content, v.countText};
    }

    @Override
    protected void bind(int field, Object value) {
        if (field == 0) {
            // Field 0 goes to the icon, with default_icon_svg passed to the adapter.
            ImageViewAdapter.setImage((ImageView) mboundViews[1], value, R.drawable.default_icon_svg, 0);
        } else {
            // Other fields shift by one: field 3, content, goes to view 4, the text box; field 4
            // goes to the counter at 5.
            TextViewBindingAdapter.setText((TextView) mboundViews[field + 1], (String) value);
        }
    }

    @Override
    protected void bindCommands() {
    }
}
