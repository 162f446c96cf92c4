package com.alvevo.wedding.home.ui

import com.alvevo.lover.R

/** Placeholders for feed photos, one per photo slot, so neighbouring slots look apart while loading. */
object ImageViewHolder {
    @JvmStatic
    fun placeholderDrawables(): IntArray = intArrayOf(
        R.drawable.feed_placeholder_1,
        R.drawable.feed_placeholder_2,
        R.drawable.feed_placeholder_3
    )
}
