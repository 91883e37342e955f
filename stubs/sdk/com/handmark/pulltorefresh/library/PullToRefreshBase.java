// Stand-in for the handmark PullToRefresh library's base view: a wrapped scrolling view that reports pulls past its ends.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drag that starts with the wrapped view at its top and goes down by more than the pull distance
 * calls onPullDownToRefresh; one that starts at its end and goes up calls onPullUpToRefresh. No
 * other pull starts until onRefreshComplete ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private boolean downAtStart;
    private boolean downAtEnd;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            downAtStart = isReadyForPullStart();
            downAtEnd = isReadyForPullEnd();
            break;
        case MotionEvent.ACTION_UP:
            float pulled = event.getY() - downY;
            float minPull = 48 * getResources().getDisplayMetrics().density;
            if (!refreshing && listener != null) {
                if (downAtStart && pulled > minPull) {
                    refreshing = true;
                    listener.onPullDownToRefresh(this);
                } else if (downAtEnd && -pulled > minPull) {
                    refreshing = true;
                    listener.onPullUpToRefresh(this);
                }
            }
            break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
