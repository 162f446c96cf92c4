/*
 * Layers a circle-cropped avatar, a full-size frame, the online dot and a bottom tag, in that
 * drawing order. setAvatar maps a UserAvatarBean onto these views and decides each overlay's
 * visibility again on every call.
 */
package com.alvevo.wedding.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.alvevo.wedding.toWDImageURL

/** A round avatar with its frame, the online dot, a live tag and the level badge, as a UserAvatarBean says. */
class UserAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val avatarView = SimpleDraweeView(context)
    private val frameView = SimpleDraweeView(context)
    private val onlineDot = AvatarParts.onlineDot(context)
    private val tagView = AvatarParts.tag(context)

    init {
        avatarView.hierarchy.roundingParams = RoundingParams.asCircle()
        addView(avatarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(frameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(onlineDot, AvatarParts.dotParams())
        addView(tagView, AvatarParts.tagParams())
    }

    fun setAvatar(bean: UserAvatarBean) {
        avatarView.setImageURI(bean.avatar.toWDImageURL())
        // An empty frame hides the frame view but is still passed to setImageURI below, where
        // toWDImageURL turns it into an empty address.
        frameView.visibility = if (bean.frame.isNullOrEmpty()) View.GONE else View.VISIBLE
        bean.frame?.let { frameView.setImageURI(it.toWDImageURL()) }
        onlineDot.visibility = if (bean.isOnline && !bean.isLiving) View.VISIBLE else View.GONE
        // Live outranks level: a living user gets 直播中 and never the badge. A level of 0 or less
        // shows no badge even when haveLevel is true, so level 0 leaves the tag hidden.
        tagView.text = when {
            bean.isLiving -> "直播中"
            bean.haveLevel && bean.level > 0 -> "Lv.${bean.level}"
            else -> null
        }
        tagView.visibility = if (tagView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
