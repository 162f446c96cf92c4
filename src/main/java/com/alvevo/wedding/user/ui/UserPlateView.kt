package com.alvevo.wedding.user.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bralefen.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView

/** The user's level / name plate image; hidden when there is none. */
class UserPlateView(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {
    fun setLevelPlate(levelPlate: String?) {
        visibility = if (levelPlate.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!levelPlate.isNullOrEmpty()) FrescoImageLoader.getInstance().loadImage(this, levelPlate, "level_plate")
    }
}
