package com.alvevo.wedding.user.ui

import android.content.Context
import android.util.AttributeSet
import com.bralefen.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView

/** The showcase-video slot of the profile edit page, showing the video's cover. */
class ModifyGalleryVideoView(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {
    fun setCover(url: String?) {
        if (url.isNullOrEmpty()) setActualImageResource(0) else FrescoImageLoader.getInstance().loadImage(this, url, "modify_video")
    }
}
