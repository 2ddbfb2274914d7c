package com.syneren.model_mine.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of a mine screen's layout that binds no expression (the plain lists and forms): it only
 * holds the root; the screen finds its views by id and wires them to its view model.
 */
public class MineScreenBinding extends ViewDataBinding {

    /**
     * No binding component and zero local fields, so nothing is observed.
     */
    public MineScreenBinding(View root) {
        super(null, root, 0);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, so no rebind is scheduled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, BR.viewModel included, so the screen's view model is never
        // held here.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
