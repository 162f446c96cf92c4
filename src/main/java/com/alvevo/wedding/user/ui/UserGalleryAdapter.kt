/*
 * Backs a gallery list of images and videos, picking the holder kind from each item's type
 * ordinal. Image cells load a URL or a resource through Fresco. Tapping an image collects every
 * image and at most one video, fixes the tapped index to match that collected list, and opens the
 * preview. Video cells own a player that toggles on tap and swaps the cover and status icon
 * through listener callbacks. They keep a mute flag for each item, which is also passed to
 * UserProfileActivity.
 */
package com.alvevo.wedding.user.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.imageloader.FrescoImageLoader
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.databinding.ItemUserGalleryBinding
import com.alvevo.wedding.databinding.LayoutVideoGalleryBinding
import com.alvevo.wedding.dynamic.MultiImagePreviewActivity
import com.alvevo.wedding.dynamic.PreviewVideoBean
import com.alvevo.wedding.user.UserProfileActivity
import com.alvevo.wedding.video.WDVideoListener

class UserGalleryAdapter(private val mDatas: MutableList<UserGalleryItemBean>, private val muteEnabled: Boolean) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Returns the backing list itself, so edits made by the caller change what this adapter shows.
     */
    fun getItems(): MutableList<UserGalleryItemBean> {
        return mDatas
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = mDatas[position]
        if (holder is GalleryImageViewHolder) {
            // A non-empty URL takes priority over a resource id; if both are missing, a recycled
            // view keeps the image from its earlier item.
            if (!TextUtils.isEmpty(bean.image)) {
                FrescoImageLoader.getInstance().loadImage(holder.imageView, bean.image.toWDImageURL(), "gallery")
            } else if (bean.res != null) {
                FrescoImageLoader.getInstance().displayResource(holder.imageView, bean.res)
            }
            holder.imageView.setOnClickListener {
                val imgList = ArrayList<String>()
                // Example: items are video(0), image A(1), empty(2) and image B(3); tapping 3
                // gives imgList [A, B], a preview from item 0 and selected 2, because only the
                // empty entry below 3 is dropped and the video still counts toward the index.
                var selected = position
                var preview: PreviewVideoBean? = null
                // Entries that are not added to the image list shift the selected index back
                mDatas.forEachIndexed { index, item ->
                    if (TextUtils.isEmpty(item.image)) {
                        if (selected > index) {
                            selected--
                        }
                    } else if (item.type != GalleryType.TYPE_VIDEO.ordinal) {
                        imgList.add(item.image!!)
                    } else if (item.video != null) {
                        // Each later video item replaces the previous one, so only the last video
                        // with a URL is previewed.
                        preview = PreviewVideoBean(item.video!!, item.image, item.duration)
                    } else if (selected > index) {
                        selected--
                    }
                }
                // Nothing opens when no image or video was collected, or when the view has no
                // context.
                if (imgList.size > 0 || preview != null) {
                    val context = holder.imageView.context
                    if (context != null) {
                        MultiImagePreviewActivity.start(context, selected, imgList, preview)
                    }
                }
            }
        } else if (holder is GalleryVideoViewHolder) {
            // bind dereferences the video URL with !!, so a video-type item must carry one.
            bean?.let { holder.bind(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Every view type other than the video ordinal, unknown values included, gets an image
        // holder.
        if (viewType == GalleryType.TYPE_VIDEO.ordinal) {
            val binding = LayoutVideoGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GalleryVideoViewHolder(binding, muteEnabled)
        }
        val binding = ItemUserGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // The layout's root view is passed in as the image view, so that root must be a
        // SimpleDraweeView.
        return GalleryImageViewHolder(binding.root)
    }

    override fun getItemViewType(position: Int): Int {
        // The raw type value is used as the view type and is compared with GalleryType ordinals in
        // onCreateViewHolder.
        return mDatas[position].type
    }


    override fun getItemCount(): Int {
        return mDatas.size
    }

    inner class GalleryImageViewHolder(sdvBanner: SimpleDraweeView) : BaseViewHolder(sdvBanner) {
        val imageView: SimpleDraweeView = sdvBanner
    }

    inner class GalleryVideoViewHolder(private val binding: LayoutVideoGalleryBinding, private val muteEnabled: Boolean) : BaseViewHolder(binding.root) {

        private var item: UserGalleryItemBean? = null

        init {
            // Makes the cell fill its parent in both directions, replacing the layout params from
            // inflation.
            binding.root!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.root.setOnClickListener {
                // A tap stops a playing video or starts a stopped one; the status icon stays
                // visible and unselected until onStart hides it.
                if (binding.galleryVideoView.isPlaying()) {
                    binding.galleryVideoView.stop()
                } else {
                    binding.galleryVideoStatus.visibility = View.VISIBLE
                    binding.galleryVideoStatus.isSelected = false
                    binding.galleryVideoView.start()
                }
            }
            binding.galleryVideoView.setVideoListener(object : WDVideoListener {
                override fun onProgress(position: Int, progress: Int) {

                }

                // While playing, the cover and status icon are hidden and the icon is marked
                // selected; onStop restores both, while onPause shows only the icon and leaves the
                // cover hidden.
                override fun onStart() {
                    binding.galleryImage.visibility = View.INVISIBLE
                    binding.galleryVideoStatus.visibility = View.INVISIBLE
                    binding.galleryVideoStatus.isSelected = true
                }

                override fun onStop() {
                    binding.galleryImage.visibility = View.VISIBLE
                    binding.galleryVideoStatus.visibility = View.VISIBLE
                    binding.galleryVideoStatus.isSelected = false
                }

                override fun onPause() {
                    binding.galleryVideoStatus.visibility = View.VISIBLE
                    binding.galleryVideoStatus.isSelected = false
                }


            })
            // Without mute support the button is only hidden and keeps its click handler; bind
            // then always mutes the player.
            if (!muteEnabled) {
                binding.galleryVideoMute.visibility = View.INVISIBLE
            }
            binding.galleryVideoMute.setOnClickListener {
                // Flips the bound item's flag; before any bind the item is null and the result is
                // muted. The new state goes to the player, to the button's selected state and to
                // UserProfileActivity.
                var isMute = if (item != null) !item!!.mute else true
                item?.let {
                    it.mute = isMute
                }
                binding.galleryVideoView.setMute(isMute)
                binding.galleryVideoMute.isSelected = isMute
                UserProfileActivity.setGalleryVideoMute(isMute)
            }
        }

        fun getBinding() = binding

        fun pausePlayer() {
            // Delegates to the video view; any cover or icon changes come only through the
            // listener set in init.
            binding.galleryVideoView.pause()
        }

        fun resumePlayer() {
            binding.galleryVideoView.resume()
        }

        /**
         * A recycled holder is reset so the cover is visible and the icon is unselected. The mute
         * button's selected state changes only when mute is enabled.
         */
        fun bind(video: UserGalleryItemBean) {
            this.item = video
            binding.galleryImage.visibility = View.VISIBLE
            binding.galleryVideoStatus.isSelected = false
            binding.galleryVideoView.setVideoUrl(video.video!!)
            val image = video.image.toWDImageURL()
            FrescoImageLoader.getInstance().loadImage(binding.galleryImage, image, "")
            if (!muteEnabled) {
                binding.galleryVideoView.setMute(true)
            } else {
                binding.galleryVideoView.setMute(video.mute)
                binding.galleryVideoMute.isSelected = video.mute
            }
        }
    }
}
