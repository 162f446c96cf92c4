package com.bralefen.baseui.feed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The footer of a ListAdapter: loading the next page, the end of the list, or a failure to retry. */
public class AdapterLoadingView extends TextView {
    public static final int STATE_LOADING = 0;
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_ERROR = 2;

    /** Told when the list wants its next page (the footer came into view, or a failed load is tapped). */
    public interface Listener {
        void onLoadMore();
    }

    public AdapterLoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }

    public void setState(int state) {
        setText(state == STATE_LOADING ? "加载中…" : state == STATE_NO_MORE ? "没有更多了" : "加载失败，点击重试");
    }
}
