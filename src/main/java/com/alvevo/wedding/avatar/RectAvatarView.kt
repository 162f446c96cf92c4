/*
 * Shows a Fresco avatar with rounded corners and stacks the online dot and the state tag from
 * AvatarParts above it, added in that order so the overlays draw over the picture. setAvatar
 * resets rounding, placeholder, image and both overlays on each call, so a reused view keeps
 * nothing from a previous user.
 */
package com.alvevo.wedding.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.utils.DisplayUtils
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.user.UserManager

/**
 * A rounded-square (or, with circle, round) avatar (the gender's default until the picture is in) with the user's state:
 * "连线中" while in a call, "勿扰" when not to be disturbed, else the online dot.
 */
class RectAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val avatarView = SimpleDraweeView(context)
    private val onlineDot = AvatarParts.onlineDot(context)
    private val stateView = AvatarParts.tag(context)
    /**
     * Built once and reused, so setAvatar can switch back to 8dp corners whenever circle is false
     * after the view was shown round.
     */
    private val corners = RoundingParams.fromCornersRadius(DisplayUtils.dip2px(8).toFloat())

    init {
        avatarView.hierarchy.roundingParams = corners
        addView(avatarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(onlineDot, AvatarParts.dotParams())
        addView(stateView, AvatarParts.tagParams())
    }

    fun setAvatar(url: String?, isMale: Boolean, isOnline: Boolean, isLinking: Boolean? = false, notDisturb: Boolean? = false,
                  circle: Boolean = false) {
        avatarView.hierarchy.roundingParams = if (circle) RoundingParams.asCircle() else corners
        avatarView.hierarchy.setPlaceholderImage(UserManager.getDefaultAvatar(isMale))
        avatarView.setImageURI(url.toWDImageURL())
        // Being in a call outranks do-not-disturb, so with both true only 连线中 shows.
        stateView.text = when {
            isLinking == true -> "连线中"
            notDisturb == true -> "勿扰"
            else -> null
        }
        stateView.visibility = if (stateView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The dot shows only when no tag does, so isOnline true with notDisturb true shows only
        // 勿扰.
        onlineDot.visibility = if (isOnline && stateView.visibility == View.GONE) View.VISIBLE else View.GONE
    }
}
