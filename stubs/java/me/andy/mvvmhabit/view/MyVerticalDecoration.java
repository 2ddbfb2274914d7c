/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): a coloured divider between the rows of a vertical list. */
package me.andy.mvvmhabit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MyVerticalDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int leftInset;
    private final int rightInset;
    private final boolean drawLast;

    /** height, leftInset and rightInset in dp; drawLast: whether the last row gets a divider too. */
    public MyVerticalDecoration(Context context, int color, int height, int leftInset, int rightInset, boolean drawLast) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(color);
        this.height = Math.max(1, Math.round(height * density));
        this.leftInset = Math.round(leftInset * density);
        this.rightInset = Math.round(rightInset * density);
        this.drawLast = drawLast;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent, state) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight() - rightInset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent, state)) {
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                canvas.drawRect(left, top, right, top + height, paint);
            }
        }
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && (drawLast || position < state.getItemCount() - 1);
    }
}
