/*
 * Binds a paged list to a RecyclerView: subclasses supply the adapter, layout manager and model,
 * and onCreateView builds the view around a RecyclerListViewWrapper, either found in
 * getLayoutId()'s layout or made in code. The wrapper's refresh and load-more callbacks go to the
 * model. onViewCreated observes the model's page and failure LiveData, updating the adapter and
 * the wrapper's state. onCreate must run first, since those listeners and observers use the model
 * it makes; the adapter outlives each view, while each view gets a new layout manager.
 */
package com.bralefen.baseui.feed.rlw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.baseui.feed.ListAdapter;
import com.bralefen.baseui.feed.RecyclerListViewWrapper;

/**
 * A fragment showing an RlwViewModel's paged list in a RecyclerListViewWrapper: pull-to-refresh calls refresh(),
 * the list's end calls loadMore(), and each posted page goes to the adapter. Its layout is a plain
 * RecyclerListViewWrapper unless getLayoutId() names one that holds one.
 */
public abstract class MvvmRlwFragment<T, A extends ListAdapter<T>, LM extends RecyclerView.LayoutManager,
        VM extends RlwViewModel<T>> extends Fragment {

    private RecyclerListViewWrapper recyclerListViewWrapper;
    private VM viewModel;
    private A adapter;
    /**
     * The page applied last, compared by identity. LiveData hands its latest value to each new
     * view's observer, and the adapter is kept across views, so reapplying an APPEND page would
     * add its items twice.
     */
    private Object lastPage;
    private LM layoutManager;
    private boolean autoLoad = true;
    private boolean autoRefresh = true;

    protected abstract A createAdapter();

    protected abstract LM createLayoutManager();

    protected abstract VM createViewModel();

    /** A layout holding a RecyclerListViewWrapper, or 0 for the wrapper alone. */
    protected int getLayoutId() {
        return 0;
    }

    /** Called once the list has its layout manager and adapter. */
    protected void onRecyclerViewCreated(@NonNull RecyclerView recyclerView) {
    }

    public RecyclerListViewWrapper getRecyclerListViewWrapper() {
        return recyclerListViewWrapper;
    }

    public VM getViewModel() {
        return viewModel;
    }

    public A getAdapter() {
        return adapter;
    }

    public LM getLayoutManager() {
        return layoutManager;
    }

    /** Whether reaching the list's end loads the next page. */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /** Whether the first page loads when the view is created. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root;
        if (getLayoutId() != 0) {
            root = inflater.inflate(getLayoutId(), container, false);
            // Depth-first search of the inflated tree. The layout must hold a
            // RecyclerListViewWrapper: find returns null otherwise, and the calls below would
            // throw.
            recyclerListViewWrapper = find(root);
        } else {
            root = recyclerListViewWrapper = new RecyclerListViewWrapper(inflater.getContext());
        }
        // A new one for each view, since a layout manager cannot be attached to two RecyclerViews
        // at once.
        layoutManager = createLayoutManager();
        // Kept when the view is rebuilt, so items already loaded stay without reloading.
        if (adapter == null) adapter = createAdapter();
        RecyclerView rv = recyclerListViewWrapper.getRecyclerView();
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        recyclerListViewWrapper.setOnLoadListener(new RecyclerListViewWrapper.OnLoadListener() {
            @Override
            public void onRefresh() {
                viewModel.refresh();
            }

            @Override
            public void onLoadMore() {
                // With autoLoad off, reaching the end makes no request; the wrapper gets the same
                // resetState call that a posted page or failure gives it.
                if (autoLoad) viewModel.loadMore();
                else recyclerListViewWrapper.resetState(false, false);
            }
        });
        onRecyclerViewCreated(rv);
        return root;
    }

    /**
     * Returns v itself, or else the first match in child order, searching each child's subtree
     * fully before moving to the next child.
     */
    private static RecyclerListViewWrapper find(View v) {
        if (v instanceof RecyclerListViewWrapper) return (RecyclerListViewWrapper) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerListViewWrapper w = find(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getPageListLiveData().observe(getViewLifecycleOwner(), page -> {
            // Skips the same object delivered again; a new PageList, even one equal to the last,
            // is still applied.
            if (page == null || page == lastPage) return;
            lastPage = page;
            recyclerListViewWrapper.resetState(false, false);
            if (page.getType() == PageListType.APPEND) adapter.appendData(page.getList(), false, page.getHasMore());
            else adapter.setData(page.getList(), true, page.getHasMore());
            recyclerListViewWrapper.refreshEmptyView();
        });
        viewModel.getPageFailure().observe(getViewLifecycleOwner(), failure -> {
            if (failure == null) return;
            recyclerListViewWrapper.resetState(false, false);
            // A failed refresh leaves the shown items as they were; only a failed next page is
            // marked on the adapter.
            if (failure.getType() == PageListType.APPEND) adapter.setLoadFailed();
            recyclerListViewWrapper.refreshEmptyView();
        });
        if (autoRefresh) recyclerListViewWrapper.refresh();
    }

    @Override
    public void onDestroyView() {
        // Unhooks the kept adapter from the RecyclerView being destroyed, whose adapter observer
        // would otherwise keep that view reachable from the adapter.
        recyclerListViewWrapper.getRecyclerView().setAdapter(null);
        super.onDestroyView();
    }
}
