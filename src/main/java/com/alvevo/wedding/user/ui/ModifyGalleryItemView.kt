package com.alvevo.wedding.user.ui

import android.content.Context
import android.util.AttributeSet
import com.bralefen.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView

/** One photo slot of the profile edit page. */
class ModifyGalleryItemView(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {
    fun setImage(url: String?) {
        if (url.isNullOrEmpty()) setActualImageResource(0) else FrescoImageLoader.getInstance().loadImage(this, url, "modify_gallery")
    }
}
