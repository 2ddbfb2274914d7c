package com.syneren.librarybase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Main tabs: a page tab takes the check, a link tab only reports the tap. */
@RunWith(RobolectricTestRunner.class)
public class TabGroupViewTest {

    @Test
    public void onlyPageTabsTakeTheCheck() {
        TabGroupView group = new TabGroupView(RuntimeEnvironment.getApplication());
        String[] actions = {"HEADER", "https://example.org/news", "MESSAGE"};
        for (String action : actions) {
            TabView tab = new TabView(group.getContext());
            tab.setRedirectAction(action);
            group.addView(tab);
        }
        ((TabView) group.getChildAt(0)).setChecked(true);
        List<Integer> taps = new ArrayList<>();
        group.setOnItemClickListener((tab, position) -> taps.add(position));

        group.getChildAt(2).performClick();
        assertTrue(((TabView) group.getChildAt(2)).isChecked());
        assertFalse(((TabView) group.getChildAt(0)).isChecked());

        group.getChildAt(1).performClick();
        assertFalse(((TabView) group.getChildAt(1)).isChecked());
        assertTrue(((TabView) group.getChildAt(2)).isChecked());
        assertEquals(List.of(2, 1), taps);
    }
}
