/** Stand-in for ShimmerRecyclerView (not served here): a RecyclerView that shows grey placeholder rows until hideShimmerAdapter() puts its real adapter in. */
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    private static final int PLACEHOLDER_ROWS = 10;

    private Adapter<?> realAdapter;
    private boolean shimmering;

    public ShimmerRecyclerView(Context context) {
        this(context, null);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) setLayoutManager(new LinearLayoutManager(context));
        shimmering = true;
        super.setAdapter(new Placeholders());
    }

    /** Puts the real adapter (the one last given to setAdapter, if any) in place of the placeholders. */
    public void hideShimmerAdapter() {
        shimmering = false;
        super.setAdapter(realAdapter);
    }

    /** While the placeholders show, the adapter is kept for hideShimmerAdapter(). */
    @Override
    public void setAdapter(Adapter adapter) {
        realAdapter = adapter;
        if (!shimmering) super.setAdapter(adapter);
    }

    private static final class Placeholders extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            float density = parent.getResources().getDisplayMetrics().density;
            GradientDrawable bar = new GradientDrawable();
            bar.setColor(Color.parseColor("#EEEEEE"));
            bar.setCornerRadius(4 * density);
            int inset = (int) (12 * density);
            View row = new View(parent.getContext());
            row.setBackground(new InsetDrawable(bar, inset, inset / 2, inset, inset / 2));
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (72 * density)));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    }
}
