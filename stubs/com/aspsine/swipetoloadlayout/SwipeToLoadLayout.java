// Small working replacement written for this project: a pull-to-refresh container. It holds a
// header (id swipe_refresh_header, optional) above a target view (id swipe_target, or the only /
// last child). Pulling the target down past the header height while it is at its top starts a
// refresh; setRefreshing(true) starts one directly. Starting a refresh shows the header and calls
// the OnRefreshListener once (on the next main-loop turn); setRefreshing(false) hides the header
// again.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    /** Asked before a pull starts; false forbids pulling (e.g. while an app bar is collapsed). */
    public interface OutRefreshControll {
        boolean canRefresh();
    }

    private OnRefreshListener listener;
    private OutRefreshControll control;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int offset;
    private View header;
    private View target;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Sets refreshing. Turning it on (while refresh is enabled) shows the header and calls the listener. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing || (refreshing && !refreshEnabled)) return;
        this.refreshing = refreshing;
        setOffset(refreshing && header != null ? header.getMeasuredHeight() : 0);
        // As the real layout, which calls back once its scroll has run: on the next turn of the main loop.
        if (refreshing) new Handler(Looper.getMainLooper()).post(() -> {
            if (this.refreshing && listener != null) listener.onRefresh();
        });
    }

    /** Enables or disables refreshing (pulling and setRefreshing(true)). */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setOutRefreshControll(OutRefreshControll control) {
        this.control = control;
    }

    private void findChildren() {
        header = null;
        target = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = entryName(child);
            if ("swipe_target".equals(name)) target = child;
            else if ("swipe_refresh_header".equals(name)) header = child;
        }
        if (target == null && getChildCount() > 0) target = getChildAt(getChildCount() - 1);
        if (header == target) header = null;
    }

    private String entryName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findChildren();
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
    }

    /** How far a pull must go: the header's height, or 64dp without a (measured) header. */
    private int triggerDistance() {
        int h = header == null ? 0 : header.getMeasuredHeight();
        return h > 0 ? h : (int) (64 * getResources().getDisplayMetrics().density);
    }

    private void setOffset(int value) {
        offset = value;
        requestLayout();
    }

    private boolean canPull() {
        return refreshEnabled && !refreshing && target != null && !target.canScrollVertically(-1)
                && (control == null || control.canRefresh());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) dragging = true;
                if (dragging) setOffset((int) Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulledFar = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && offset >= triggerDistance();
                dragging = false;
                if (pulledFar) setRefreshing(true);
                else if (!refreshing) setOffset(0);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
