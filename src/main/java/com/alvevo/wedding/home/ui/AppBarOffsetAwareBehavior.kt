package com.alvevo.wedding.home.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/** App bar behavior that exposes how far the app bar is scrolled (0 = fully expanded). */
class AppBarOffsetAwareBehavior(context: Context?, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs) {
    fun getOffset(): Int = topAndBottomOffset
}
