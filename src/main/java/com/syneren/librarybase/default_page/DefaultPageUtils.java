package com.syneren.librarybase.default_page;

import java.util.Collection;

/**
 * Shows the empty page for a list that came back empty and takes it away otherwise. T names what
 * the caller lists; the check only looks at the size.
 */
public class DefaultPageUtils<T> {

    public void checkEmpty(Collection<?> data, EmptyLayout layout) {
        // Without a layout there is nothing to show or hide.
        if (layout == null) {
            return;
        }
        // A null list counts as empty.
        if (data == null || data.isEmpty()) {
            layout.showEmpty(com.syneren.librarybase.R.drawable.lb_empty,
                    layout.getResources().getString(com.syneren.librarybase.R.string.lb_empty));
        } else {
            layout.hide();
        }
    }
}
