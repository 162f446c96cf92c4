/*
 * Renders a chat card that summarizes another user's profile, with an avatar, verification badges,
 * a description line, an optional topic line and up to four photo thumbnails. The constructor
 * sizes the card and attaches the thumbnail click listeners. Each bind call stores the current
 * UserCardBean for those listeners and replaces the card and photoMore click handlers, which open
 * the user's profile and log events.
 */
package com.alvevo.wedding.message2.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.alvevo.wedding.databinding.ChatMsgUserInfoCardBinding
import com.alvevo.wedding.dynamic.MultiImagePreviewActivity
import com.alvevo.wedding.message.model.UserCardBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.UserProfileActivity
import com.alvevo.wedding.toWDImageURL

class MessageUserInfoCardViewHolder(private val binding: ChatMsgUserInfoCardBinding) : BaseViewHolder(binding.root) {

    /**
     * Holds the last bound item and stays null until bind runs, so thumbnail taps before then do
     * nothing.
     */
    private var cardBean: UserCardBean? = null
    /**
     * List index i is the photo index passed to the preview, and bind relies on exactly four
     * entries (indices 0..3).
     */
    private val photoViews: List<SimpleDraweeView> = listOf(
        binding.photoView1,
        binding.photoView2,
        binding.photoView3,
        binding.photoView4
    )

    init {
        // The card width is the screen width minus this margin on both sides: if cardMargin came
        // to 72 px on a 1080 px screen, the width would be 936 px.
        val cardMargin = DisplayUtils.dip2px(24f)
        val lp = binding.rootLayout.layoutParams
        lp?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                it.leftMargin = DisplayUtils.dip2px(8f)
            }
        }
        lp?.width = DisplayUtils.getScreenWidth() - cardMargin * 2

        photoViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                previewPhoto(view.context, index)
            }
        }
    }

    private fun previewPhoto(context: Context, position: Int) {
        cardBean?.photos?.let {
            MultiImagePreviewActivity.start(context, position, ArrayList(it))
        }
    }

    fun bind(item: UserCardBean) {
        cardBean = item
        val info = item.info
        val avatarUrl = info?.avatar.toWDImageURL()
        FrescoImageLoader.getInstance().loadImage(binding.avatar, avatarUrl, UserManager.getDefaultAvatar(info?.isMale == true), "")
        binding.userVerify.setVerifyState(
            false,
            info?.name_verified == true,
            info?.people_verified == true
        )

        binding.nickname.text = UserManager.getUserDesc(
            info?.age,
            info?.intent,
            info?.location
        )

        val topic = item.topics
        if (!TextUtils.isEmpty(topic)) {
            binding.desc.visibility = View.VISIBLE
            binding.desc.text = topic
        } else {
            binding.desc.visibility = View.GONE
        }

        val photos = item.photos
        val photoCount = photos?.size ?: 0
        if (photoCount > 0) {
            binding.photoDivider.visibility = View.VISIBLE
            binding.photoContainer.visibility = View.VISIBLE
            // With four or more photos, all four thumbnails show the first four photos and any
            // extras are not displayed. With 1 to 3 photos, the else branch shows that many
            // thumbnails and hides the rest.
            if (photoCount > 3) {
                for (i in photoViews.indices) {
                    photoViews[i].visibility = View.VISIBLE
                    FrescoImageLoader.getInstance().loadImage(photoViews[i], photos?.get(i).toWDImageURL(), "")
                }
            } else {
                photos?.forEachIndexed { index, url ->
                    photoViews[index].visibility = View.VISIBLE
                    FrescoImageLoader.getInstance().loadImage(photoViews[index], url.toWDImageURL(), "")
                }
                // Hides thumbnails left over from a previously bound item: with 2 photos, views 0
                // and 1 are shown and views 2 and 3 are hidden.
                for (i in photoCount..3) {
                    photoViews[i].visibility = View.GONE
                }
            }
        } else {
            binding.photoDivider.visibility = View.GONE
            binding.photoContainer.visibility = View.GONE
        }

        // The profile opens only when the context is an Activity and the uid is non-null, but the
        // events are logged whenever the context is an Activity, even without a uid.
        binding.root.setOnClickListener {
            val context = itemView.context
            if (context is Activity) {
                info?.uid?.let { uid -> UserProfileActivity.startActivity(context, uid) }
                EventManager.onEvent("enter_personal", "私聊资料卡")
                EventManager.onEvent("message_datacard", if (UserManager.isMale()) "男用户" else "女用户")

            }
        }
        binding.photoMore.setOnClickListener {
            val context = itemView.context
            if (context is Activity) {
                info?.uid?.let { uid -> UserProfileActivity.startActivity(context, uid) }
                EventManager.onEvent("enter_personal", "personal_dating_data")
                EventManager.onEvent("message_datacard", if (UserManager.isMale()) "男用户" else "女用户")

            }
        }
    }
}
