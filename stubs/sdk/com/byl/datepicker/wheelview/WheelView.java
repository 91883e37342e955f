// Stand-in for the com.byl.datepicker WheelView: a wheel of the adapter's items that moves by drag.
package com.byl.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.byl.datepicker.wheelview.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the visible items around the current one, which sits in the middle between two lines.
 * Dragging moves the items; each item height dragged moves the current item by one (wrapping
 * around when cyclic, stopping at the ends otherwise). Releasing settles on the current item and
 * tells the scroll listeners.
 */
public class WheelView extends View {
    private final List<d> scrollListeners = new ArrayList<d>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private c adapter;
    private boolean cyclic;
    private int visibleItems = 5;
    private int currentItem;
    private float lastY;
    private float offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = 36 * density;
    }

    public void setViewAdapter(c adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Adds a scroll listener. */
    public void a(d listener) {
        scrollListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (visibleItems * itemHeight), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, paint);
        canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            float y = middle + i * itemHeight + offset;
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /**
     * The wheel moves only while the finger moves. On release there is no fling and no animated
     * settle: the leftover offset is simply dropped and the listeners are told at once. The
     * library's wheel instead keeps scrolling after a fast swipe and animates to the nearest item
     * before it reports that scrolling finished.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            offset = 0;
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            offset += event.getY() - lastY;
            lastY = event.getY();
            int steps = (int) (offset / itemHeight);
            if (steps != 0) {
                setCurrentItem(currentItem - steps);
                offset -= steps * itemHeight;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                offset = 0;
                for (d listener : new ArrayList<d>(scrollListeners)) {
                    listener.onScrollingFinished(this);
                }
            }
            invalidate();
            break;
        }
        return true;
    }
}
