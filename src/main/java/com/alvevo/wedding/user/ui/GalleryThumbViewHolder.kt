/*
 * Binds one gallery thumbnail. Taps are forwarded to the click listener with the position passed
 * at bind time.
 */
package com.alvevo.wedding.user.ui

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.imageloader.FrescoImageLoader
import com.alvevo.wedding.databinding.ItemUserGalleryThumbBinding

/** A gallery thumbnail: the image (or placeholder res), a video mark, and a frame when selected. */
class GalleryThumbViewHolder(
    private val binding: ItemUserGalleryThumbBinding,
    private val clickListener: GalleryThumbClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: UserGalleryItemBean, position: Int, selected: Boolean) {
        // A non-empty image URL is used over res. With neither one, the image view is left as it
        // was.
        if (!TextUtils.isEmpty(item.image)) {
            FrescoImageLoader.getInstance().loadImage(binding.galleryThumbImage, item.image, "gallery_thumb")
        } else {
            item.res?.let { binding.galleryThumbImage.setActualImageResource(it) }
        }
        binding.galleryThumbVideo.visibility = if (item.type == GalleryType.TYPE_VIDEO.ordinal) View.VISIBLE else View.GONE
        binding.root.isSelected = selected
        // The position is captured here, so a tap reports the position from the most recent bind
        // call.
        binding.root.setOnClickListener { clickListener?.onThumbClick(position) }
    }
}
