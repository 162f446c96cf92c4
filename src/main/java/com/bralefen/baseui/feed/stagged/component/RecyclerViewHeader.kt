package com.bralefen.baseui.feed.stagged.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The header a pull-to-refresh list shows above its items: a frame for its content. */
class RecyclerViewHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
