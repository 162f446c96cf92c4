/*
 * Binds one user from the recommendation feed into a list row: nickname, verification and level
 * badges, signature, up to three short description slots, avatar, up to three square photos and a
 * right-hand action button. A holder is built through create, which inflates the row binding. The
 * init block sizes the photos and wires row clicks, and bindFeed must then be called for each
 * position to fill the views. The bound bean is kept in feedBean, so row taps and the async hello
 * callback can tell which user is shown now. Tapping the action button either sends a hello
 * through CPSayHelloHelper or opens chat, logs events through EventManager, and posts a
 * DashanAnimBean when a dashan hello succeeds.
 */
package com.alvevo.wedding.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.cp.CPSayHelloHelper
import com.alvevo.wedding.cp.DashanAnimBean
import com.alvevo.wedding.databinding.RecommendUserItemBinding
import com.alvevo.wedding.live.model.UserFeedBean
import com.alvevo.wedding.message.im.startChat
import com.alvevo.wedding.message2.RecommendChatManager
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.AccountOnlineStatus
import com.alvevo.wedding.user.model.Gender

class RecommendViewHolder(
    val binding: RecommendUserItemBinding,
    val listPosition: Int,
    val recommendListener: RecommendClickListener,
    val sayHelloHelper: CPSayHelloHelper,
    private val isCompact: Boolean
) : BaseViewHolder(binding.root) {
    /**
     * Width left for the photo row after taking off a fixed 119dp margin. On a 1080px-wide screen
     * at 3x density, where dip2px(119f) gives 357, this is 1080 - 357 = 723.
     */
    private val contentWidth: Int = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(119f)
    /**
     * Three photos share contentWidth with two 8dp gaps between them. Continuing the example, (723
     * - 2 * 24) / 3 = 225px per side, and integer division drops any remainder.
     */
    private val photoSize: Int = (contentWidth - DisplayUtils.dip2px(8f) * 2) / 3
    private val likeAnimation: Animation =
        AnimationUtils.loadAnimation(AppEnv.getContext(), R.anim.feed_like_anim)

    /**
     * Description slots in display order. bindFeed fills them from index 0 upward and hides the
     * rest, so this order is the order on screen.
     */
    private val descViews: List<TextView> = listOf(
        binding.desc1Text,
        binding.desc2Text,
        binding.desc3Text
    )
    /**
     * Bean from the latest bindFeed call. It is null until the first bind, and a row tap before
     * then passes null to onUserClick. The hello callback compares against it by identity to
     * detect that the holder was rebound.
     */
    private var feedBean: UserFeedBean? = null
    init {
        // Both listeners read the field at click time rather than capturing a bean, so after
        // recycling they report whichever user is bound now.
        binding.root.setOnClickListener {
            recommendListener.onUserClick(feedBean)
        }

        binding.descContainer.setOnClickListener {
            recommendListener.onUserClick(feedBean)
        }
        // Sizes are applied once, from init, because photoSize depends only on screen width and
        // not on the item.
        setSquareSize(binding.pic1View)
        setSquareSize(binding.pic2View)
        setSquareSize(binding.pic3View)
    }

    companion object {
        /**
         * Inflates the row with attachToParent false, so parent only supplies layout params and
         * the list attaches the view itself. listPosition is fixed for the holder's life, and it
         * is the value the DashanAnimBean carries.
         */
        fun create(
            parent: ViewGroup,
            listPosition: Int,
            recommendListener: RecommendClickListener,
            sayHelloHelper: CPSayHelloHelper,
            isCompact: Boolean
        ): RecommendViewHolder {
            val binding = RecommendUserItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return RecommendViewHolder(binding, listPosition, recommendListener, sayHelloHelper, isCompact)
        }
    }

    /**
     * Each of the three photo views shows the URL at the same index. It is hidden with GONE when
     * the list is null, too short, or holds an empty string at that index. Each slot takes its own
     * placeholder from placeholderDrawables by index, so that array must hold at least three
     * entries.
     */
    private fun bindPhotos(photos: List<String>?) {
        val pic1 = photos?.getOrNull(0)
        val pic2 = photos?.getOrNull(1)
        val pic3 = photos?.getOrNull(2)
        if (!android.text.TextUtils.isEmpty(pic1)) {
            with(binding.pic1View) {
                visibility = View.VISIBLE
                FrescoImageLoader.getInstance().loadImage(
                    this,
                    pic1.toWDImageURL(),
                    ImageViewHolder.placeholderDrawables()[0],
                    "feeduser"
                )
            }
        } else {
            binding.pic1View.visibility = View.GONE
        }
        if (!android.text.TextUtils.isEmpty(pic2)) {
            with(binding.pic2View) {
                visibility = View.VISIBLE
                FrescoImageLoader.getInstance().loadImage(
                    this,
                    pic2.toWDImageURL(),
                    ImageViewHolder.placeholderDrawables()[1],
                    "feeduser"
                )
            }
        } else {
            binding.pic2View.visibility = View.GONE
        }
        if (!android.text.TextUtils.isEmpty(pic3)) {
            with(binding.pic3View) {
                visibility = View.VISIBLE
                FrescoImageLoader.getInstance().loadImage(
                    this,
                    pic3.toWDImageURL(),
                    ImageViewHolder.placeholderDrawables()[2],
                    "feeduser"
                )
            }
        } else {
            binding.pic3View.visibility = View.GONE
        }
    }
    /**
     * Changes the existing layout params in place without calling requestLayout. That works
     * because it runs from init, before the first layout pass.
     */
    private fun setSquareSize(view: SimpleDraweeView) {
        val params = view.layoutParams
        params.width = photoSize
        params.height = photoSize
    }

    /**
     * Every view is set on each call, including hiding views an earlier user made visible, since
     * the holder is recycled across users. isHomeRecommend gates the distance text,
     * isRecommendFragment picks which description slots and event labels apply, and source is
     * passed on to startChat.
     */
    fun bindFeed(feedBean: UserFeedBean, isHomeRecommend: Boolean, isRecommendFragment: Boolean, source: String?) {
        this.feedBean = feedBean
        binding.recommendNicknameText.text = feedBean.user.nickname
        binding.verifyView.setVerifyState(true,
            feedBean.user.isNameVerified,
            feedBean.user.isZhenrenVerified
        )
        binding.levelView.bindLevel(feedBean.user.level_plate)
        binding.signatureText.visibility = if (android.text.TextUtils.isEmpty(feedBean.user.signature)) View.GONE else View.VISIBLE
        binding.signatureText.text = feedBean.user.signature
        // In compact mode the tips container is left as it was. Otherwise it is shown only when
        // the user has showTips set and isDashanEnabled is true.
        if (!isCompact) {
            if (feedBean.user.showTips) {
                if (UserManager.isDashanEnabled()) {
                    binding.recommendDashanTipsContainer.visibility = View.VISIBLE
                    binding.recommendDashanTipsText.text = "点击搭讪她吧"
                } else {
                    binding.recommendDashanTipsContainer.visibility = View.GONE
                }
            } else {
                binding.recommendDashanTipsContainer.visibility = View.GONE
            }
        }
        val descBuilder = StringBuilder()
        if (isHomeRecommend && !android.text.TextUtils.isEmpty(feedBean.user.distance)) {
            descBuilder.append(feedBean.user.distance)
        }

        // Description slots are filled in order; the remaining ones are hidden below
        var validIndex = 0
        // The distance slot is used only when the text contains km, so a distance without that
        // unit is dropped. When shown, it carries a location icon.
        if (isRecommendFragment && !android.text.TextUtils.isEmpty(descBuilder) && descBuilder.contains("km")) {
            descViews[validIndex++].apply {
                visibility = View.VISIBLE
                text = descBuilder
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_home_weizhi, 0, 0, 0)
            }
        } else {
            // When there is no distance, the first slot may still carry the icon from an earlier
            // bind, so that icon is cleared before the slot is reused.
            descViews[0].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        val user = feedBean.user
        // Location, or hometown when location is empty, is shown only outside the recommend
        // fragment. Distance needs isRecommendFragment and this needs its absence, so at most one
        // of them takes a slot, and the age write below lands at index 0 or 1 without a bound
        // check.
        if (!isRecommendFragment) {
            if (!user.location.isNullOrEmpty()) {
                descViews[validIndex++].apply {
                    visibility = View.VISIBLE
                    text = user.location
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            } else if (validIndex < 3 && !user.hometown.isNullOrEmpty()) {
                descViews[validIndex++].apply {
                    visibility = View.VISIBLE
                    text = user.hometown
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }
        // Age is shown only when positive. A null or zero age leaves the slot free for the next
        // field.
        val age = user.age?.toInt()
        if (age != null && age > 0) {
            descViews[validIndex++].apply {
                visibility = View.VISIBLE
                text = "${age}岁"
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        // Profession and then height fill what remains, each only while a slot is free. For
        // example, location, age and profession all present use slots 0 to 2, so height is
        // skipped.
        if (validIndex < 3 && !user.profession.isNullOrEmpty()) {
            descViews[validIndex++].apply {
                visibility = View.VISIBLE
                text = user.profession
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }

        if (validIndex < 3) {
            val height = user.height?.toInt()
            if (height != null && height > 0) {
                descViews[validIndex++].apply {
                    visibility = View.VISIBLE
                    text = "${height}cm"
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }


        // Hides the unused slots. When all three are used, the range 3..2 is empty and nothing is
        // hidden.
        for (j in validIndex..2) descViews[j].visibility = View.GONE

        // Gender and online state are compared to enum ordinals, so the gender and online_status
        // fields must hold numbers matching the declaration order of Gender and
        // AccountOnlineStatus.
        val isMale = feedBean.user.gender == Gender.MALE.ordinal
        binding.avatarView.setAvatar(
            feedBean.user.avatar.toWDImageURL(),
            isMale,
            feedBean.user.online_status == AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal,
            user.isLinking,
            user.not_disturb
        )

        // The action button is hidden in compact rows and on the current user's own row.
        if (!isCompact && !android.text.TextUtils.equals(feedBean.user.uid, UserUtils.getUserId())) {
            binding.recommendRightAction.visibility = View.VISIBLE
            // Users marked sixin get the private message label and icon. Others get the dashan or
            // hello label, depending on isDashanEnabled, with the dashan icon in both cases.
            if (feedBean.user.sixin) {
                binding.recommendRightActionValue.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_icon_shouye_sixin_n, 0, 0)
                binding.recommendRightActionValue.setText(R.string.sixin)
            } else {
                if (UserManager.isDashanEnabled()) {
                    binding.recommendRightActionValue.setText(R.string.dashan)
                } else {
                    binding.recommendRightActionValue.setText(R.string.say_hello)
                }
                binding.recommendRightActionValue.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_icon_shouye_dashan_n, 0, 0)
            }
            // Each bind sets a new listener that replaces the old one and captures this call's
            // bean, flags and source.
            binding.recommendRightAction.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    binding.recommendDashanTipsContainer.visibility = View.GONE
                    // The dashan switch is read again at tap time, so the branch taken can differ
                    // from the label chosen at bind time.
                    val isDaShan = UserManager.isDashanEnabled()
                    if (feedBean.user.showTips) {
                        EventManager.onDashanTipsClick(if (isDaShan) "搭讪" else "打招呼", isDaShan)
                        // Clicking the tips clears them through
                        // MainFragment.setLineTips(false).
                        MainFragment.setLineTips(false)
                    }
                    if (isDaShan) {
                        if (isRecommendFragment) {
                            EventManager.onEvent("dashan_click", "dashan_tongcheng")
                        } else {
                            EventManager.onEvent("dashan_click", "推荐")
                        }
                        // On success, a DashanAnimBean carrying this holder's list position and
                        // the reply's gift icon is posted on the event bus. The event names only
                        // tell the two screens apart.
                        sayHelloHelper.sayHello(feedBean.user.uid, "列表_搭讪") { result ->
                            if (result.success) {
                                EventBusManager.getInstance().getEventBus().post(
                                    DashanAnimBean(
                                        listPosition,
                                        feedBean.user.toOperatorBean(),
                                        result.gift_icon
                                    )
                                )
                                if (isRecommendFragment) {
                                    EventManager.onEvent("dashan_success", "dashan_tongcheng")
                                } else {
                                    EventManager.onEvent("dashan_success", "推荐")
                                }
                            }
                        }
                    } else {
                        if (feedBean.user.sixin) {
                            // Chat opens only if free chat is on globally or RecommendChatManager
                            // allows this uid. The click event is logged either way.
                            if (GlobalConfigService.isFreeChatEnabled() || RecommendChatManager.canChat(feedBean.user.uid)) {
                                startChat(feedBean.user.uid, feedBean.user.nickname ?: "", feedBean.user.toOperatorBean(), source, true)
                            }
                            if (isRecommendFragment) {
                                EventManager.onEvent("private_message_click", "private_message_tongcheng")
                            } else {
                                EventManager.onEvent("private_message_click", "private_message_jiaoyou")
                            }
                        } else {
                            if (isRecommendFragment) {
                                EventManager.onEvent("dazhaohu_click", "dashan_tongcheng")
                            } else {
                                EventManager.onEvent("dazhaohu_click", "dashan_jiaoyou")
                            }
                            sayHelloHelper.sayHello(feedBean.user.uid, "列表_搭讪") { result ->
                                if (result.success) {
                                    // After a successful hello the bean is marked sixin, so later
                                    // taps and rebinds go to private message. The label is updated
                                    // in place only while this holder still shows the same bean.
                                    feedBean.user.sixin = true
                                    if (this@RecommendViewHolder.feedBean === feedBean) {
                                        binding.recommendRightActionValue.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_icon_shouye_sixin_n, 0, 0)
                                        binding.recommendRightActionValue.setText(R.string.sixin)
                                    }
                                }
                            }
                        }
                    }

                    // Cleared right after the tap, before any async hello result arrives, so the
                    // next bind keeps the tips hidden for this user.
                    feedBean.user.showTips = false
                }
            })

        } else {
            binding.recommendRightAction.visibility = View.GONE
        }

        // Photos are bound last, with missing entries hidden as in bindPhotos.
        bindPhotos(feedBean.user.photos)
    }
}
