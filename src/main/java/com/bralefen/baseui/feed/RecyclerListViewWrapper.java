/*
 * Stacks a RecyclerView inside a SwipeToLoadLayout with an EmptyView laid over it, and routes
 * requests to one OnLoadListener: a pull, refresh() or loadData ends in onRefresh, while next-page
 * requests arrive through onLoadMore, as an AdapterLoadingView.Listener or from the two nested
 * layout managers. The loadingMore flag lets one next-page request through at a time, and
 * resetState clears it once the page is in. Scroll position and footer binding can both ask for
 * the same page, and the flag absorbs the second request.
 */
package com.bralefen.baseui.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * A pull-to-refresh list: a RecyclerView in a SwipeToLoadLayout, and an empty view shown while the list has no
 * items. It passes refresh and next-page requests to its OnLoadListener (the MvvmRlwFragment).
 */
public class RecyclerListViewWrapper extends FrameLayout implements AdapterLoadingView.Listener {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The empty view: an image, a text and an optional button. */
    public static class EmptyView extends LinearLayout {
        private final ImageView image;
        private final TextView text;
        private final TextView button;

        public EmptyView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            image = new ImageView(context);
            text = new TextView(context);
            text.setTextColor(Color.GRAY);
            text.setGravity(Gravity.CENTER);
            button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setVisibility(GONE);
            addView(image);
            addView(text);
            addView(button);
        }

        public void setEmptyText(String s) {
            text.setText(s);
        }

        public void setEmptyImage(@DrawableRes int res) {
            image.setImageResource(res);
            image.setVisibility(VISIBLE);
        }

        public void setEmptyImage(Drawable drawable) {
            image.setImageDrawable(drawable);
            image.setVisibility(drawable == null ? GONE : VISIBLE);
        }

        public void setButtonText(String s) {
            button.setText(s);
        }

        public void showButton() {
            button.setVisibility(VISIBLE);
        }

        public void setButtonClickListener(View.OnClickListener l) {
            button.setOnClickListener(l);
        }
    }

    private final FrameLayout rootLayout;
    private final SwipeToLoadLayout swipeToLoadLayout;
    private final RecyclerView recyclerView;
    private final EmptyView emptyView;
    private OnLoadListener onLoadListener;
    /**
     * True from a forwarded next-page request until resetState clears it; while true, further
     * requests are dropped.
     */
    private boolean loadingMore;

    public RecyclerListViewWrapper(Context context) {
        this(context, null);
    }

    public RecyclerListViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootLayout = new FrameLayout(context);
        swipeToLoadLayout = new SwipeToLoadLayout(context);
        recyclerView = new RecyclerView(context);
        emptyView = new EmptyView(context);
        // Hidden at start; refreshEmptyView or the show methods decide its visibility later.
        emptyView.setVisibility(GONE);
        swipeToLoadLayout.addView(recyclerView, new LayoutParams(-1, -1));
        rootLayout.addView(swipeToLoadLayout, new LayoutParams(-1, -1));
        // Added after the swipe layout, so when visible the empty view draws on top of the list.
        rootLayout.addView(emptyView, new LayoutParams(-1, -1));
        addView(rootLayout, new LayoutParams(-1, -1));
        // Only refreshes come through the swipe layout; next pages come through onLoadMore below.
        swipeToLoadLayout.setOnRefreshListener(() -> {
            if (onLoadListener != null) onLoadListener.onRefresh();
        });
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /** Shows the refresh indicator and loads the first page again. */
    public void refresh() {
        // Setting false first means the true below always starts from the off state, even when a
        // refresh was already showing.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setRefreshing(true);
    }

    /** Loads the first page again without the indicator. */
    public void loadData() {
        // Calls the listener directly, so no indicator shows and loadingMore is untouched.
        if (onLoadListener != null) onLoadListener.onRefresh();
    }

    /** Sets the refresh indicator and the next-page flag (both false once a page is in). */
    public void resetState(boolean refreshing, boolean loadingMore) {
        swipeToLoadLayout.setRefreshing(refreshing);
        // Passing false here is what lets the next onLoadMore through.
        this.loadingMore = loadingMore;
    }

    /** The first load: the indicator on while it runs. */
    public void showLoading() {
        emptyView.setVisibility(GONE);
        refresh();
    }

    public void showContent() {
        emptyView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    /** Shows the empty view when the list has no items, the list otherwise. */
    public void refreshEmptyView() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // An adapter's count includes its footer, but ListAdapter shows none when empty, so a
        // ListAdapter with no items counts 0.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    @Override
    public void onLoadMore() {
        // A null listener drops the request without setting the flag, so a later request can still
        // pass once a listener is set.
        if (loadingMore || onLoadListener == null) return;
        loadingMore = true;
        onLoadListener.onLoadMore();
    }

    private static boolean nearEnd(int last, int count) {
        // True when the last visible position is among the final three; with 20 items positions 17
        // to 19 count and 16 does not, and an empty list never counts.
        return count > 0 && last >= count - 3;
    }

    /** A vertical list manager that asks for the next page when the list stops near its end. */
    public static class CleverLoadingLinearLayoutManagerStatic extends LinearLayoutManager {
        private final RecyclerListViewWrapper wrapper;

        public CleverLoadingLinearLayoutManagerStatic(RecyclerListViewWrapper wrapper, Context context) {
            super(context);
            this.wrapper = wrapper;
        }

        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
            // Checked only when scrolling stops, so a fling leads to at most one check at its end.
            if (state == RecyclerView.SCROLL_STATE_IDLE && nearEnd(findLastVisibleItemPosition(), getItemCount())) {
                RecyclerView.Adapter<?> a = wrapper.recyclerView.getAdapter();
                // Asks only when the adapter is a ListAdapter reporting more pages; any other
                // adapter never pages from here.
                if (a instanceof ListAdapter && ((ListAdapter<?>) a).hasMore()) wrapper.onLoadMore();
            }
        }
    }

    /** A staggered grid manager that asks for the next page when the grid stops near its end. */
    public static class CleverLoadingStaggeredLayoutManagerStatic extends StaggeredGridLayoutManager {
        private final RecyclerListViewWrapper wrapper;

        public CleverLoadingStaggeredLayoutManagerStatic(RecyclerListViewWrapper wrapper, int spanCount, int orientation) {
            super(spanCount, orientation);
            this.wrapper = wrapper;
        }

        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
            if (state != RecyclerView.SCROLL_STATE_IDLE) return;
            int last = -1;
            // Each span reports its own last visible position, and the largest stands for the
            // grid: spans ending at 14 and 17 give 17.
            for (int p : findLastVisibleItemPositions(null)) last = Math.max(last, p);
            RecyclerView.Adapter<?> a = wrapper.recyclerView.getAdapter();
            // The layout manager's count includes the ListAdapter footer, so 20 items plus the
            // footer give 21, and a last position of 18 or more asks for the next page.
            if (nearEnd(last, getItemCount()) && a instanceof ListAdapter && ((ListAdapter<?>) a).hasMore()) {
                wrapper.onLoadMore();
            }
        }
    }
}
