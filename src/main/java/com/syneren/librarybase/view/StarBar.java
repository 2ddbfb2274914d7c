package com.syneren.librarybase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syneren.librarybase.R;

/**
 * Five stars filled up to the mark (0 to 5, fractions drawn in part). When the view is clickable
 * it is an input too: a tap or drag sets the mark to the whole star under the finger.
 */
public class StarBar extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        starMark = Math.max(0, Math.min(COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * COUNT + size / 2 * (COUNT - 1), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        float step = getWidth() / (float) COUNT;
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? size / 2 : size / 5;
            float x = size / 2 + (float) (r * Math.cos(angle));
            float y = size / 2 + (float) (r * Math.sin(angle));
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
        for (int i = 0; i < COUNT; i++) {
            canvas.save();
            canvas.translate(i * step, 0);
            paint.setColor(getResources().getColor(R.color.lb_divider));
            canvas.drawPath(star, paint);
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, size * fill, size);
                paint.setColor(getResources().getColor(R.color.lb_star));
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        setStarMark((float) Math.ceil(event.getX() / (getWidth() / (float) COUNT)));
        return true;
    }
}
