package com.bralefen.baseui.feed.rlw;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of a paged list: refresh() loads the first page, loadMore() the next; each result is posted as a
 * PageList (or a PageFailure), which MvvmRlwFragment hands to its adapter. currentList() is all the items so far.
 */
public abstract class RlwViewModel<T> extends AndroidViewModel {
    private final MutableLiveData<PageList<T>> pageList = new MutableLiveData<>();
    private final MutableLiveData<PageFailure> pageFailure = new MutableLiveData<>();
    private List<T> list = new ArrayList<>();

    public RlwViewModel(@NonNull Application application) {
        super(application);
    }

    public abstract void refresh();

    public abstract void loadMore();

    public MutableLiveData<PageList<T>> getPageListLiveData() {
        return pageList;
    }

    public MutableLiveData<PageFailure> getPageFailure() {
        return pageFailure;
    }

    public List<T> currentList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }
}
