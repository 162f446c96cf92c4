// Small working replacement written for this project: called by SwipeToLoadLayout when a refresh
// starts.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
