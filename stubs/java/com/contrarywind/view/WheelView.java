/** Stand-in for Android-PickerView's WheelView (not served here): a vertical wheel of an adapter's items; dragging moves it and it settles on the nearest item. */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {

    /** Told the index the wheel settled on after a drag. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int currentItem;
    private float lastY;
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (44 * density);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    /**
     * Unlike the library's wheel, which keeps scrolling after a fling and eases onto the nearest
     * item before telling its listener, this stub has no fling or easing. Lifting the finger, or a
     * cancelled touch, snaps at once to the nearest row, and the listener is told straight away on
     * the same call.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int count = count();
        if (count == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset += lastY - ev.getY();
                lastY = ev.getY();
                if (!cyclic) offset = Math.max(-currentItem * itemHeight, Math.min((count - 1 - currentItem) * itemHeight, offset));
                invalidate();
                if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) return true;
                int index = currentItem + Math.round(offset / itemHeight);
                setCurrentItem(cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index)));
                if (listener != null) listener.onItemSelected(currentItem);
                return true;
            default:
                return false;
        }
    }

    /** The centre row is dark between two lines; rows above and below are grey. */
    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float centre = getHeight() / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(0, centre - itemHeight / 2f, getWidth(), centre - itemHeight / 2f, paint);
        canvas.drawLine(0, centre + itemHeight / 2f, getWidth(), centre + itemHeight / 2f, paint);
        if (count == 0) return;
        int shift = (int) Math.floor(offset / itemHeight);
        for (int i = shift - VISIBLE_ITEMS / 2 - 1; i <= shift + VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            float y = centre + i * itemHeight - offset;
            paint.setColor(Math.abs(y - centre) < itemHeight / 2f ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
