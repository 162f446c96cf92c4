/*
 * Keeps data items and a trailing footer in one RecyclerView adapter: positions below items.size()
 * go to the subclass, and the position just after them is an AdapterLoadingView footer. Binding
 * the footer drives paging: with more pages and loading enabled each bind posts onLoadMore to the
 * listener, and after setLoadFailed a tap retries. setData replaces the items and appendData adds
 * to them; both clear the failure flag and redraw everything. The footer exists only while it is
 * visible and at least one item is present.
 */
package com.bralefen.baseui.feed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bralefen.baseui.views.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of T with a footer that asks its Listener for the next page while there is more. Subclasses make and
 * bind the item holders; MvvmRlwFragment hands each page in through setData / appendData.
 */
public abstract class ListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * getDataItemViewType must not return this value, because onCreateViewHolder builds a footer
     * for it.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected final Context mContext;
    private final AdapterLoadingView.Listener listener;
    /**
     * setItems copies its argument, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<T> items = new ArrayList<>();
    private boolean hasMore;
    private boolean loadMoreEnabled = true;
    private boolean footerVisible = true;
    private boolean loadFailed;

    protected ListAdapter(AdapterLoadingView.Listener listener, Context context) {
        this.listener = listener;
        this.mContext = context;
    }

    public abstract BaseViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindDataViewHolder(@NonNull BaseViewHolder holder, int position);

    /**
     * Override for several item layouts; position is always below items.size() here.
     */
    public int getDataItemViewType(int position) {
        return 0;
    }

    public List<T> getItems() {
        // Returns the adapter's own list, so changes made through it skip the adapter's
        // notifications.
        return items;
    }

    /** Replaces the items without telling the list; the caller notifies. */
    public void setItems(List<T> items) {
        // A null list becomes empty; copying keeps the caller's later changes out.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    /** A first page (refresh) or a whole new list. */
    public void setData(List<T> list, boolean refresh, boolean hasMore) {
        setItems(list);
        this.hasMore = hasMore;
        loadFailed = false;
        // The full redraw also rebinds the footer, which posts a new onLoadMore while more pages
        // remain.
        notifyDataSetChanged();
    }

    /** The next page, added after the items shown. */
    public void appendData(List<T> list, boolean refresh, boolean hasMore) {
        // A null page adds nothing but still updates hasMore; with 20 items and a page of 10 the
        // footer moves from position 20 to 30.
        if (list != null) items.addAll(list);
        this.hasMore = hasMore;
        loadFailed = false;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        // No notification, so the footer shows the new state only at its next bind.
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Also read only at the next footer bind; false makes the footer say there is no more even
        // while hasMore is true.
        loadMoreEnabled = enabled;
    }

    public void setFooterVisible(boolean visible) {
        // An unchanged value skips a needless full redraw.
        if (footerVisible == visible) return;
        footerVisible = visible;
        notifyDataSetChanged();
    }

    /** A page failed to load: the footer offers a retry. */
    public void setLoadFailed() {
        loadFailed = true;
        // The footer sits at position items.size(), so with 20 items it is position 20; without a
        // footer the flag waits for the next bind.
        if (showsFooter()) notifyItemChanged(items.size());
    }

    private boolean showsFooter() {
        // An empty list shows no footer, so an empty page never triggers paging from the footer.
        return footerVisible && !items.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: 20 items with the footer shown give 21; no items always give 0.
        return items.size() + (showsFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A position at or past items.size() can only be the footer, since getItemCount adds at
        // most one.
        return position >= items.size() ? TYPE_FOOTER : getDataItemViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return onCreateDataViewHolder(parent, viewType);
        AdapterLoadingView footer = new AdapterLoadingView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(footer);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindDataViewHolder(holder, position);
            return;
        }
        AdapterLoadingView footer = (AdapterLoadingView) holder.itemView;
        // A failure takes precedence over hasMore, so paging resumes only after the user taps.
        if (loadFailed) {
            footer.setState(AdapterLoadingView.STATE_ERROR);
            footer.setOnClickListener(v -> {
                // No rebind happens on the tap, so the footer is switched to loading here by hand.
                loadFailed = false;
                footer.setState(AdapterLoadingView.STATE_LOADING);
                if (listener != null) listener.onLoadMore();
            });
        } else if (hasMore && loadMoreEnabled) {
            footer.setState(AdapterLoadingView.STATE_LOADING);
            footer.setOnClickListener(null);
            // post runs the call later on the UI thread, outside the bind pass; every footer bind
            // posts again, so the listener must tolerate repeats, as
            // RecyclerListViewWrapper.onLoadMore does by ignoring calls while loadingMore is set.
            if (listener != null) footer.post(listener::onLoadMore);
        } else {
            footer.setState(AdapterLoadingView.STATE_NO_MORE);
            footer.setOnClickListener(null);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid the footer spans the full row instead of one column; other layout
        // managers are left alone.
        if (holder.itemView instanceof AdapterLoadingView && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
