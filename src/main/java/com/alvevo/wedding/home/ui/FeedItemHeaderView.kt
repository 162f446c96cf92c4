/*
 * A vertical header row for a feed item that shows the poster's avatar with online state,
 * nickname, gender and age, level plate, verification badges, optional content text and a
 * right-side action button. The host registers a FeedHeaderClickListener, which the code reads
 * only at tap time, so it can be set before or after update. update must run on every bind: it
 * refills every view from the FeedPosterBean and replaces the right button's click handler. That
 * handler captures the current poster, halfMessage and animType. The say-hello path hands
 * onSayHelloClick a callback, and the result it receives decides the follow-up.
 */
package com.alvevo.wedding.home.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.bralefen.manager.EventBusManager
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.cp.DashanAnimBean
import com.alvevo.wedding.databinding.LayoutFeedItemHeaderBinding
import com.alvevo.wedding.live.model.FeedPosterBean
import com.alvevo.wedding.message.im.startChat
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.AccountOnlineStatus

class FeedItemHeaderView(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Passing this as the parent attaches the inflated layout's children directly to this
     * LinearLayout.
     */
    private val binding: LayoutFeedItemHeaderBinding = LayoutFeedItemHeaderBinding.inflate(LayoutInflater.from(getContext()), this)

    /**
     * Stays null until setHeaderClickListener runs, so taps before that do nothing because of the
     * safe calls.
     */
    private var clickListener: FeedHeaderClickListener? = null

    init {
        orientation = VERTICAL
        val leftMargin = resources.getDimensionPixelOffset(R.dimen.common_margin)
        val rightMargin = resources.getDimensionPixelOffset(R.dimen.common_margin)
        // The width comes from the screen size, not a measured layout. For example, a 1080 px
        // screen with 30 px margins gives 1020.
        val contentWidth = DisplayUtils.getScreenWidth() - leftMargin - rightMargin
        // Continuing that example, title paddings of 10 and 10 leave an expected width of 1000 for
        // the title view.
        val expectWidth = contentWidth -
                binding.headerTitleText.paddingLeft - binding.headerTitleText.paddingRight

        binding.headerTitleText.setExpectWidth(expectWidth)

        binding.headerUserInfo.setOnClickListener {
            clickListener?.onUserClick()
        }

        binding.headerTitleText.setOnClickListener {
            clickListener?.onContentClick()
        }
    }

    /**
     * Also called after a successful say-hello, so the button switches to the message style
     * without a rebind.
     */
    private fun showMessageButton() {
        binding.headerRightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_shouye_sixin_n,  0, 0, 0)
        binding.headerRightText.setText(R.string.sixin)
    }

    private fun showDashanButton() {
        binding.headerRightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_shouye_dashan_n,  0, 0, 0)
        // The label follows UserManager's mode at the moment of the call.
        if (UserManager.isDashanMode()) {
            binding.headerRightText.setText(R.string.dashan)
        } else {
            binding.headerRightText.setText(R.string.say_hello)
        }
    }

    fun setHeaderClickListener(headerClickListener: FeedHeaderClickListener) {
        this.clickListener = headerClickListener
    }

    fun update(poster: FeedPosterBean?,
                 content:String?,
                 showLike: Boolean,
                 halfMessage: String?,
                 animType: Int,
                 isShenHe: Boolean) {
        binding.headerNickname.text = poster?.nickname
        // If the poster or the flag is missing, the gender is treated as false.
        val gender = poster?.isMale?:false
        binding.headerLevelPlate.setLevelPlate(poster?.level_plate)

        binding.headerAvatar.setAvatar(
            poster?.avatar.toWDImageURL(),
            gender,
            poster?.online_status == AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal
        )
        // A missing age is shown as 20.
        binding.headerGenderAge.setGenderAge(gender, poster?.age?:20)

        // Null or empty content hides the title with GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(content)) {
            binding.headerTitleText.setContent(content)
            binding.headerTitleText.refresh()
            binding.headerTitleText.visibility = View.VISIBLE
        } else {
            binding.headerTitleText.visibility = View.GONE
        }

        // The first verify flag is always false here. The other two default to false when the
        // poster is missing.
        binding.headerVerifyView.setVerifyState(
            false,
            poster?.name_verified ?: false,
            poster?.people_verified ?: false
        )
        binding.headerLevelPlate.setLevelPlate(poster?.level_plate)

        // TextUtils.equals treats two nulls as equal, so a null poster uid combined with a null
        // current user id also hides the button.
        if (isShenHe || !showLike || TextUtils.equals(poster?.uid, UserUtils.getUserId())) { // 审核中的动态，以及当前用户的动态，不展示打招呼按钮
            binding.headerRightContainer.visibility = View.GONE
        } else {
            binding.headerRightContainer.visibility = View.VISIBLE
            if (poster?.sixin == true) {
                showMessageButton()
            } else {
                showDashanButton()
            }
            // The listener is replaced on every update. Recycled views therefore never act on a
            // previous bind's poster, halfMessage or animType.
            binding.headerRightContainer.setOnClickListener(object: NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // The mode is read again at tap time, so it can differ from the mode used to
                    // pick the label at bind time.
                    val isDashan = UserManager.isDashanMode()
                    if (isDashan) {
                        // 搭讪
                        if (UserManager.isDashanMode()) {
                            EventManager.onEvent("dashan_click", "dashan_dongtai")
                        } else {
                            EventManager.onEvent("dazhaohu_click", "dashan_dongtai")
                        }

                        if (!TextUtils.isEmpty(halfMessage)) {
                            EventManager.onEventWithSource("halfmessage", halfMessage)
                        }

                        // On a successful result, a DashanAnimBean built from animType, the
                        // poster's operator bean and the result's gift_icon is posted on the event
                        // bus. The bean is posted only when the poster is non-null.
                        clickListener?.onSayHelloClick {
                            if (it.success) {
                                poster?.apply {
                                    val event = DashanAnimBean(animType, toOperatorBean(), it.gift_icon)
                                    EventBusManager.getInstance().getEventBus().post(event)
                                }
                                EventManager.onEvent("dashan_success", halfMessage)
                            }
                        }
                    } else {
                        // 私信
                        if (poster?.sixin == true) {
                            // When the poster's sixin is true, a chat opens directly, with a null
                            // nickname passed as an empty string.
                            poster?.apply {
                                startChat(uid, nickname?:"", toOperatorBean(), "private_message_dongtai")
                            }
                            EventManager.onEvent("private_message_click", "private_message_dongtai")
                        } else {
                            // 打招呼
                            if (UserManager.isDashanMode()) {
                                EventManager.onEvent("dashan_click", "dashan_dongtai")
                            } else {
                                EventManager.onEvent("dazhaohu_click", "dashan_dongtai")
                            }
                            clickListener?.onSayHelloClick {
                                if (it.success) {
                                    // This mutates the shared poster bean. A later update with the
                                    // same bean therefore keeps the message style, and the next
                                    // tap opens the chat.
                                    poster?.sixin = true
                                    showMessageButton()
                                }
                            }
                        }
                    }
                }
            })
        }
    }
}
