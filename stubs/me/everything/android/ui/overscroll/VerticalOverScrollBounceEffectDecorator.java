// Stand-in written for this project: the vertical bounce over-scroll effect. It keeps its adapter
// and attaches no listener, so scrolling behaves as without it.
package me.everything.android.ui.overscroll;

import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class VerticalOverScrollBounceEffectDecorator {
    private final RecyclerViewOverScrollDecorAdapter adapter;

    public VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter adapter) {
        this.adapter = adapter;
    }
}
