/*
 * Builds one chat row in code: a horizontal row of left avatar, bubble container, unread dot,
 * sending spinner, failure icon and right avatar, with a tip line under it. Subclasses put their
 * content into the container through initView, which bindMessage calls lazily on the first bind;
 * holders then fill that content. bindMessage picks the side from info.sending, loads the matching
 * avatar, and hands off to updateBottomTips and then to bindSendState or bindReadState, all open
 * for overriding. Send state is compared by MessageStatus ordinal.
 */
package com.alvevo.wedding.message2.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.message2.model.MessageStatus
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.UserDetailBean
import com.alvevo.wedding.toWDImageURL

/**
 * One chat bubble row: the sender's avatar (left for the peer, right for self), the bubble content
 * that a subclass adds to messageContentContainer in initView, the send state and a tip line below.
 */
abstract class MessageItemView(context: Context) : LinearLayout(context) {

    /**
     * Named handles to the child views, public so subclasses and view holders can fill the
     * container or set its click.
     */
    class Binding(
        val leftAvatar: SimpleDraweeView,
        val rightAvatar: SimpleDraweeView,
        val messageContentContainer: FrameLayout,
        val messageSendingPb: ProgressBar,
        val messageFailedIv: ImageView,
        val soundUnreadIndicator: View,
        val msgBottomTips: TextView
    )

    private val avatarSize = DisplayUtils.dip2px(40f)
    private val row = LinearLayout(context)
    /**
     * All children are created here, before the init block, which then adds them to the row.
     */
    val binding = Binding(
        SimpleDraweeView(context), SimpleDraweeView(context), FrameLayout(context), ProgressBar(context),
        ImageView(context).apply { setImageResource(android.R.drawable.stat_notify_error) },
        View(context).apply { setBackgroundColor(0xFFFF4D4D.toInt()) }, TextView(context)
    )
    /**
     * Guards initView so the bubble content is added once per view, although a recycled row is
     * bound many times.
     */
    private var viewCreated = false

    init {
        orientation = VERTICAL
        val padding = DisplayUtils.dip2px(12f)
        setPadding(padding, 0, padding, 0)
        row.gravity = Gravity.CENTER_VERTICAL
        val small = DisplayUtils.dip2px(16f)
        // Children sit in this order from start to end, so the peer's avatar leads the bubble and
        // the user's own avatar trails it.
        row.addView(binding.leftAvatar, LayoutParams(avatarSize, avatarSize))
        row.addView(binding.messageContentContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        row.addView(binding.soundUnreadIndicator, LayoutParams(DisplayUtils.dip2px(6f), DisplayUtils.dip2px(6f)))
        row.addView(binding.messageSendingPb, LayoutParams(small, small))
        row.addView(binding.messageFailedIv, LayoutParams(small, small))
        row.addView(binding.rightAvatar, LayoutParams(avatarSize, avatarSize))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(binding.msgBottomTips, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Status views and the tip line start hidden until a bind shows them.
        binding.messageSendingPb.visibility = GONE
        binding.messageFailedIv.visibility = GONE
        binding.soundUnreadIndicator.visibility = GONE
        binding.msgBottomTips.visibility = GONE
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /** Adds the bubble content; runs once, before the first bind. */
    protected abstract fun initView()

    /** Lays the row out for its sender and shows its state; subclasses then fill the bubble. */
    fun bindMessage(info: MessageInfo, user: MessageUser, selfUser: UserDetailBean?) {
        // initView runs here and not in the constructor because a subclass's own fields, such as a
        // text view, are not yet initialised while this class's init block runs.
        if (!viewCreated) {
            viewCreated = true
            initView()
        }
        // info.sending decides the side: true lays the row out as the user's own message, false as
        // the peer's.
        val isSelf = info.sending
        // Both avatars stay in the row; hiding one and aligning the row to END or START moves the
        // bubble to that side.
        row.gravity = Gravity.CENTER_VERTICAL or (if (isSelf) Gravity.END else Gravity.START)
        binding.leftAvatar.visibility = if (isSelf) GONE else VISIBLE
        binding.rightAvatar.visibility = if (isSelf) VISIBLE else GONE
        binding.msgBottomTips.gravity = if (isSelf) Gravity.END else Gravity.START
        if (isSelf) {
            // The own avatar comes from selfUser; with selfUser null the default avatar is asked
            // for with a false male flag.
            FrescoImageLoader.getInstance().loadImage(binding.rightAvatar, selfUser?.avatar.toWDImageURL(),
                UserManager.getDefaultAvatar(selfUser?.isMale == true), "im_avatar")
        } else {
            FrescoImageLoader.getInstance().loadImage(binding.leftAvatar, user.avatar.toWDImageURL(),
                UserManager.getDefaultAvatar(user.isMale), "im_avatar")
        }
        // Tips and state are set again on every bind, so a recycled row does not keep the last
        // message's tip or spinner.
        updateBottomTips(info)
        if (isSelf) bindSendState(info) else bindReadState(info)
    }

    /** The tip line stays hidden unless a bubble shows one (image: its extra). */
    open fun updateBottomTips(info: MessageInfo) {
        // The base hides the tip line; a subclass that shows tips overrides this.
        binding.msgBottomTips.visibility = GONE
    }

    open fun bindSendState(info: MessageInfo) {
        // E.g. status 1 (Sending) shows the spinner only, 3 (Failed) the error icon only, 0 or 2
        // neither.
        binding.messageSendingPb.visibility = if (info.status == MessageStatus.Sending.ordinal) VISIBLE else GONE
        binding.messageFailedIv.visibility = if (info.status == MessageStatus.Failed.ordinal) VISIBLE else GONE
    }

    open fun bindReadState(info: MessageInfo) {
        // Peer messages show no send state, so both views are hidden for a row that last held an
        // own message.
        binding.messageSendingPb.visibility = GONE
        binding.messageFailedIv.visibility = GONE
    }
}
