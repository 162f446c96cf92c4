// Small working replacement written for this project: a tab strip over a ViewPager. It shows one
// TextView tab per page title, marks the current page's tab selected (dark text, the others grey,
// unless the caller gives colors), and selects a page when its tab is clicked. Only the methods
// the app calls exist: setViewPager, setTabTitle, setTextColorResource, setTextSize, setTypeface,
// setOnPagerTabClickListener, setOnPageChangeListener, and two short-named ones:
//   v(expand) share the width evenly; u(emphasize) apply setTypeface's style to the selected tab
//   only (else to every tab).
package com.astuetz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PagerSlidingTabStripEx extends HorizontalScrollView {
    public interface OnPagerTabClickListener {
        void onTabClick(int position);
    }

    /** Tab colors where the caller gives none: the current tab dark, the others grey. */
    private static final ColorStateList DEFAULT_COLORS = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFF212121, 0xFF9E9E9E});

    private final LinearLayout tabs;
    private final SparseArray<String> titles = new SparseArray<>();
    private ViewPager pager;
    private PagerAdapter observedAdapter;
    private ViewPager.OnPageChangeListener pageListener;
    private OnPagerTabClickListener clickListener;
    private ColorStateList textColors;
    private boolean expand;
    private boolean emphasizeSelected = true;
    private int textSizePx;
    private Typeface typeface = Typeface.DEFAULT;
    private int typefaceStyle = Typeface.NORMAL;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    private final ViewPager.OnPageChangeListener internalListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageListener != null) pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (pageListener != null) pageListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) pageListener.onPageScrollStateChanged(state);
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = (vp, oldAdapter, newAdapter) -> rebuild();

    public PagerSlidingTabStripEx(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Attaches the pager: builds the tabs from its adapter and follows page and adapter changes. */
    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(internalListener);
            pager.removeOnAdapterChangeListener(adapterListener);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(internalListener);
        pager.addOnAdapterChangeListener(adapterListener);
        rebuild();
    }

    /** Retitles tab index (kept across rebuilds). */
    public void setTabTitle(int index, String title) {
        titles.put(index, title);
        if (index >= 0 && index < tabs.getChildCount()) ((TextView) tabs.getChildAt(index)).setText(title);
    }

    /** Tab text colors from a color state list resource (selected state marks the current tab). */
    public void setTextColorResource(int colorStateListRes) {
        try {
            textColors = getResources().getColorStateList(colorStateListRes, getContext().getTheme());
        } catch (RuntimeException e) {
            textColors = null;
        }
        styleTabs();
    }

    /** true: tabs share the strip's width evenly; false: tabs wrap their text. */
    public void v(boolean expandTabs) {
        expand = expandTabs;
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setLayoutParams(tabParams());
    }

    /** true: setTypeface's style is applied to the selected tab only; false: to every tab. */
    public void u(boolean emphasize) {
        emphasizeSelected = emphasize;
        styleTabs();
    }

    /** Tab text size in pixels. */
    public void setTextSize(int px) {
        textSizePx = px;
        styleTabs();
    }

    /** Tab typeface and style (e.g. Typeface.BOLD). */
    public void setTypeface(Typeface tf, int style) {
        typeface = tf == null ? Typeface.DEFAULT : tf;
        typefaceStyle = style;
        styleTabs();
    }

    public void setOnPagerTabClickListener(OnPagerTabClickListener listener) {
        clickListener = listener;
    }

    /** A listener for the pager's page changes, called after the strip updates itself. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    private LinearLayout.LayoutParams tabParams() {
        return expand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void rebuild() {
        tabs.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter != observedAdapter) {
            if (observedAdapter != null) observedAdapter.unregisterDataSetObserver(dataObserver);
            observedAdapter = adapter;
            if (adapter != null) adapter.registerDataSetObserver(dataObserver);
        }
        if (adapter == null) return;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = titles.get(i) != null ? titles.get(i) : adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(v -> onTabClick(position));
            tabs.addView(tab, tabParams());
        }
        select(pager.getCurrentItem());
    }

    private void onTabClick(int position) {
        if (clickListener != null) clickListener.onTabClick(position);
        if (pager != null && pager.getCurrentItem() != position) pager.setCurrentItem(position);
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setSelected(i == position);
        styleTabs();
        if (position >= 0 && position < tabs.getChildCount()) {
            final View tab = tabs.getChildAt(position);
            post(() -> smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0));
        }
    }

    private void styleTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(textColors != null ? textColors : DEFAULT_COLORS);
            if (textSizePx > 0) tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            boolean styled = !emphasizeSelected || tab.isSelected();
            tab.setTypeface(Typeface.create(typeface, styled ? typefaceStyle : Typeface.NORMAL));
        }
    }
}
