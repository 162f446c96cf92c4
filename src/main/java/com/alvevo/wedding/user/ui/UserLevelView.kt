package com.alvevo.wedding.user.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bralefen.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView

/** The level plate image; hidden when the user has none. */
class UserLevelView(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {
    /** Returns whether a plate is shown. */
    fun bindLevel(levelPlate: String?): Boolean {
        if (levelPlate.isNullOrEmpty()) {
            visibility = View.GONE
            return false
        }
        visibility = View.VISIBLE
        FrescoImageLoader.getInstance().loadImage(this, levelPlate, "level_plate")
        return true
    }
}
