/*
 * Binds one recommended-user row and drives its greeting button. bindFeed stores the item in
 * feedBean, fills in the profile views, then shows either a greeting (dashan) state or a
 * private-message (sixin) state depending on user.sixin. A tap on the row passes the stored item
 * to the listener. A tap on the action button either opens a chat or calls the say-hello helper.
 * On success, that helper's callback sets sixin, redraws the row only if it still shows the same
 * item, and posts a DashanAnimBean on the event bus. showDashanAnim and hideDashanAnim toggle the
 * animated overlay and do nothing when hideActions is true.
 */
package com.alvevo.wedding.home.ui

import android.text.TextUtils
import android.view.View
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.cp.CPSayHelloHelper
import com.alvevo.wedding.cp.DashanAnimBean
import com.alvevo.wedding.databinding.CpRecommendUserItemBinding
import com.alvevo.wedding.live.model.UserFeedBean
import com.alvevo.wedding.message.im.startChat
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.AccountOnlineStatus
import com.alvevo.wedding.user.model.Gender

class CPRecommendViewHolder(
    val binding: CpRecommendUserItemBinding,
    val sayHelloFrom: Int,
    val recommendListener: RecommendClickListener,
    val sayHelloHelper: CPSayHelloHelper,
    private val hideActions: Boolean
) : BaseViewHolder(binding.root) {
    /**
     * Last item bound, or null before the first bind. The row click, canSayHi and hideDashanAnim
     * read it, and the say-hello callback compares it by identity to detect that the holder was
     * reused.
     */
    private var feedBean: UserFeedBean? = null
    /**
     * True when nothing is bound yet or the bound user's sixin is false, because a missing value
     * falls back to false before negation.
     */
    fun canSayHi(): Boolean {
        return !(feedBean?.user?.sixin ?: false)
    }

    init {
        // Set once per holder, so it reports whatever item is bound when the tap happens, which
        // may be null before the first bind.
        binding.root.setOnClickListener { recommendListener.onUserClick(feedBean) }
    }

    fun showDashanAnim() {
        if (!hideActions) {
            binding.dashanAnim.visibility = View.VISIBLE
            FrescoImageLoader.getInstance().displayResource(
                binding.dashanAnim, R.drawable.recommend_dashan_anim
            )
            // Swaps the top icon to the dashan_d drawable while the overlay plays.
            binding.rightActionValue.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.common_icon_shouye_dashan_d, 0, 0
            )
        }
    }

    fun hideDashanAnim() {
        if (!hideActions) {
            // Restores the plain greeting icon only if the user has not reached the sixin state,
            // so a row that already switched to private message keeps its chat icon.
            if (feedBean == null || feedBean?.user == null || feedBean?.user?.sixin == false) {
                binding.rightActionValue.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.common_icon_shouye_dashan_n, 0, 0
                )
            }
            binding.dashanAnim.visibility = View.GONE
        }
    }

    fun bindFeed(
        feedBean: UserFeedBean,
        flag: Boolean,
        isTongcheng: Boolean
    ) {
        this.feedBean = feedBean
        binding.nickname.text = feedBean.user.nickname
        binding.userVerify.setVerifyState(true,
            feedBean.user.isNameVerified, feedBean.user.isZhenrenVerified
        )
        // Hidden for both a null and an empty signature.
        binding.signature.visibility =
            if (TextUtils.isEmpty(feedBean.user.signature)) View.GONE else View.VISIBLE
        binding.signature.text = feedBean.user.signature
        binding.llDesc.text = feedBean.user.recommendDesc
        val onlineStatus = feedBean.user.online_status
        // The male and online flags compare raw ints against enum ordinals, so a null gender or
        // status counts as not male or offline.
        binding.avatar.setAvatar(
            feedBean.user.avatar.toWDImageURL(),
            feedBean.user.gender != null && feedBean.user.gender == Gender.MALE.ordinal,
            onlineStatus != null && onlineStatus == AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal,
            feedBean.user.isLinking,
            feedBean.user.not_disturb
        )
        // No greeting action for the current user or when actions are hidden
        if (hideActions || TextUtils.equals(feedBean.user.uid, UserUtils.getUserId())) {
            binding.rightAction.visibility = View.GONE
        } else {
            binding.rightAction.visibility = View.VISIBLE
            if (feedBean.user.sixin) {
                binding.dashanAnim.visibility = View.GONE
                binding.rightActionValue.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.common_icon_shouye_sixin_n, 0, 0
                )
                binding.rightActionValue.setText(R.string.sixin)
            } else {
                binding.rightActionValue.setText(R.string.dashan)
                binding.rightActionValue.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.common_icon_shouye_dashan_n, 0, 0
                )
            }
            // A new listener is set on every bind and captures that bind's feedBean and
            // isTongcheng, so a reused holder never acts on a previous item.
            binding.rightAction.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // For users who are not normal users, the button tap does nothing.
                    if (UserManager.isNormalUser()) {
                        if (isTongcheng == true) {
                            EventManager.onEvent("dashan_click", "dashan_tongcheng")
                        } else {
                            EventManager.onEvent("dashan_click", "推荐")
                        }
                        if (feedBean.user.sixin) {
                            // An empty string stands in for a null nickname, and the chat source
                            // label follows isTongcheng in the same way as the events.
                            startChat(
                                feedBean.user.uid, feedBean.user.nickname ?: "", feedBean.user.toOperatorBean(), if (isTongcheng == true) "同城"
                                else "推荐"
                            )
                            if (isTongcheng == true) {
                                EventManager.onEvent("private_message_click", "private_message_tongcheng")
                            } else {
                                EventManager.onEvent("private_message_click", "private_message_jiaoyou")
                            }
                        } else {
                            sayHelloHelper.sayHello(feedBean.user.uid, "列表_搭讪") { result ->
                                if (result.success) {
                                    // Sets the flag on the item itself, so a later rebind of this
                                    // item shows the chat state even if this holder has moved on.
                                    feedBean.user.sixin = true
                                    // If the holder was rebound to another item while the request
                                    // ran, the visible row belongs to that item and is left alone.
                                    if (this@CPRecommendViewHolder.feedBean === feedBean) {
                                        binding.dashanAnim.visibility = View.GONE
                                        binding.rightActionValue.setCompoundDrawablesWithIntrinsicBounds(
                                            0, R.drawable.common_icon_shouye_sixin_n, 0, 0
                                        )
                                        binding.rightActionValue.setText(R.string.sixin)
                                    }
                                    // Posted whether or not the row is still visible, tagged with
                                    // this holder's sayHelloFrom.
                                    EventBusManager.getInstance().getEventBus().post(
                                        DashanAnimBean(
                                            sayHelloFrom, feedBean.user.toOperatorBean(), result.gift_icon
                                        )
                                    )
                                    if (isTongcheng == true) {
                                        EventManager.onEvent("dashan_success", "dashan_tongcheng")
                                    } else {
                                        EventManager.onEvent("dashan_success", "推荐")
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    companion object
}
