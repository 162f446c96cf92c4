package com.alvevo.wedding.user.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

/** Holds the profile gallery pager. */
class ProfileGalleryContainer(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** keep: also keep the neighbouring pages alive. */
    fun setOffscreenPageLimit(keep: Boolean) {
        for (i in 0 until childCount) {
            (getChildAt(i) as? ViewPager2)?.offscreenPageLimit = if (keep) 1 else ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        }
    }
}
