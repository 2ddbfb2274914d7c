/** Stand-in for SmartRefreshLayout 1.x (not served here): hosts one content view; pulling it down past a threshold refreshes, pulling it up at its end loads more. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int threshold;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRefreshLoadMoreListener listener;
    private int state = IDLE;
    private boolean dragging;
    private boolean pullingDown;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        threshold = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(Color.GRAY);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts a refresh as if pulled (the listener's onRefresh runs now); false when one is running. */
    public boolean autoRefresh() {
        if (state != IDLE) return false;
        start(REFRESHING);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) settle();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING) settle();
        return this;
    }

    /**
     * Only the first child is taken as the content, and only it is measured and laid out, while
     * the library also accepts a header and a footer among up to three children.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void start(int newState) {
        state = newState;
        setOffset(newState == REFRESHING ? threshold : -threshold);
        if (listener == null) return;
        if (newState == REFRESHING) listener.onRefresh(this);
        else listener.onLoadMore(this);
    }

    /**
     * The content jumps straight back to rest here, where the library animates the header or
     * footer closing.
     */
    private void settle() {
        state = IDLE;
        setOffset(0);
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) content.setTranslationY(value);
        invalidate();
    }

    /** A drag starts when idle, past the slop, down at the content's top or (with a listener) up at its end. */
    private boolean startDrag(float dy) {
        View content = content();
        if (state != IDLE || content == null || Math.abs(dy) <= touchSlop) return false;
        pullingDown = dy > 0;
        dragging = pullingDown ? !content.canScrollVertically(-1) : listener != null && !content.canScrollVertically(1);
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDrag(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(dy)) setOffset(pullingDown ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (offset >= threshold) start(REFRESHING);
                else if (offset <= -threshold && listener != null) start(LOADING);
                else setOffset(0);
                return true;
            default:
                return dragging;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = content();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
    }

    /** Writes the state into the gap the content leaves. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (offset == 0) return;
        String text = state == REFRESHING ? "正在刷新…" : state == LOADING ? "正在加载…"
                : offset >= threshold ? "释放立即刷新" : offset > 0 ? "下拉可以刷新"
                : offset <= -threshold ? "释放立即加载" : "上拉加载更多";
        float y = offset > 0 ? getPaddingTop() + offset / 2 : getHeight() - getPaddingBottom() + offset / 2;
        canvas.drawText(text, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
