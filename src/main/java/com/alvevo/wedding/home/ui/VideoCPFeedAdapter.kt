/*
 * Drives a home feed RecyclerView that mixes user video cards, full-width banners and mini
 * banners. Each item's view type is its FeedBean type: onCreateDataViewHolder builds a holder for
 * that type, and onBindDataViewHolder casts the holder to match the bean's runtime class. On user
 * cards, tapping the card opens a profile or video page, and tapping play requests a call, gated
 * by the shared isCalling flag. appendData grows the list in place and reports an inserted range,
 * while setData defers to the base class and then notifies refreshListener.
 */
package com.alvevo.wedding.home.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bralefen.baseui.feed.AdapterLoadingView
import com.bralefen.baseui.feed.ListAdapter
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.ThreadUtils
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.cp.CPActivity
import com.alvevo.wedding.cp.linkApply
import com.alvevo.wedding.cp.CPVideoActivity
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.databinding.BlindDateBannerBinding
import com.alvevo.wedding.databinding.BlindDateMiniBannerBinding
import com.alvevo.wedding.databinding.VideoCpFeedItemBinding
import com.alvevo.wedding.live.model.BannerFeedBean
import com.alvevo.wedding.live.model.FeedBean
import com.alvevo.wedding.live.model.FeedType
import com.alvevo.wedding.live.model.FeedUserInfoBean
import com.alvevo.wedding.live.model.MiniBannerFeedBean
import com.alvevo.wedding.live.model.UserFeedBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.ProfileListManager
import com.alvevo.wedding.user.ProfileType
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.UserProfileActivity
import com.alvevo.wedding.user.model.Gender
import com.alvevo.wedding.video.WDVideoListener
import com.youth.banner.indicator.CircleIndicator

class VideoCPFeedAdapter(
    loadingClickListener: AdapterLoadingView.Listener,
    context: Context,
    private val feedSource: String?,
    private val refreshListener: RecommendRefreshListener?
) : ListAdapter<FeedBean>(loadingClickListener, context) {

    private var pendingTag: String? = null

    /**
     * Set true when a call request starts and cleared 1000 ms after either result, so extra play
     * taps during a request, and for a second after it, are ignored.
     */
    private var isCalling = false

    /**
     * onCreateDataViewHolder matches this value against FeedType values to pick a layout.
     */
    override fun getDataItemViewType(position: Int): Int {
        return getItems()[position].type
    }

    override fun onBindDataViewHolder(viewHolder: BaseViewHolder, position: Int) {
        val feedInfoBean = getItems()?.get(position) ?: return
        when (feedInfoBean) {
            is UserFeedBean -> {
                // The cast relies on FEED_TYPE_USER and FEED_TYPE_USER_1V1 items being created as
                // VideoCpViewHolder and carried as UserFeedBean.
                viewHolder as VideoCpViewHolder
                // Listeners are set again on every bind so that a recycled holder captures the
                // current bean, not an earlier one.
                viewHolder.binding.root.setOnClickListener {
                    onAvatarClick(viewHolder.binding.root.context, feedInfoBean.user)
                }
                viewHolder.binding.sdvPlay.setOnClickListener {
                    EventManager.onEvent("home_video_user_click", "视频拨打")
                    // linkApply and the call screens need an Activity, so the item's context is
                    // cast to one.
                    requestCpCall(feedInfoBean.user, viewHolder.binding.root.context as Activity)
                }
                viewHolder.bind(feedInfoBean, position)
            }
            is BannerFeedBean -> {
                viewHolder as BannerViewHolder
                viewHolder.bindBanner(feedInfoBean)
            }
            is MiniBannerFeedBean -> {
                viewHolder as MiniBannerViewHolder
                viewHolder.bindMiniBanner(feedInfoBean)
            }
        }
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // Both user feed types share one card layout.
            FeedType.FEED_TYPE_USER.value, FeedType.FEED_TYPE_USER_1V1.value -> {
                val binding = VideoCpFeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VideoCpViewHolder(binding)
            }
            FeedType.FEED_TYPE_BANNER.value -> {
                val binding = BlindDateBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val feedHMargin = DisplayUtils.dip2px(12f)
                // full span
                val layoutParams: StaggeredGridLayoutManager.LayoutParams = if (binding.root.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                    // Params already of the staggered-grid type are reused; otherwise match-parent
                    // width and wrap-content height are created and attached.
                    binding.root.layoutParams as StaggeredGridLayoutManager.LayoutParams
                } else {
                    val lp = StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, // 宽度填满
                        ViewGroup.LayoutParams.WRAP_CONTENT // 高度根据内容
                    )
                    binding.root.layoutParams = lp
                    lp
                }
                // Full span makes the banner cross every column of the staggered grid, with 12dp
                // side margins.
                layoutParams.isFullSpan = true
                layoutParams.leftMargin = feedHMargin
                layoutParams.rightMargin = feedHMargin
                // The banner holder needs a FragmentActivity as lifecycle owner for the banner
                // widget.
                BannerViewHolder(binding, mContext as FragmentActivity, feedSource)
            }
            FeedType.FEED_TYPE_MINI_BANNER.value -> {
                val binding = BlindDateMiniBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MiniBannerViewHolder(binding, feedSource)
            }
            else -> BaseViewHolder(parent)
        }
    }

    override fun appendData(items: List<FeedBean>?, refresh: Boolean, hasMore: Boolean) {
        // A null list leaves both the items and the hasMore state unchanged.
        if (items == null) return
        setHasMore(hasMore)
        // The old count is where the new rows begin; with 10 items and 5 appended, the range
        // inserted is 5 rows starting at 10.
        val insertPosition = getItems().size
        // The refresh flag is not used here; new items are always appended after the current ones.
        setItems((getItems() as List<FeedBean>) + items)
        notifyItemRangeInserted(insertPosition, items.size)
    }

    override fun setData(items: List<FeedBean>?, refresh: Boolean, hasMore: Boolean) {
        super.setData(items, refresh, hasMore)
        // Called after every setData, whatever the refresh flag.
        refreshListener?.onRefresh()
    }

    fun setPendingTag(tag: String?) { this.pendingTag = tag }

    private fun requestCpCall(user: FeedUserInfoBean, activity: Activity) {
        if (isCalling) {
            return
        }
        // Set before the asynchronous linkApply, so a second tap made while the request is in
        // flight returns at the check above.
        isCalling = true
        val video = user.video
        linkApply(activity, user.uid, false, "") { result ->
            result.either({ error ->
                if (error?.code == 104) {
                    // Only error code 104 leads anywhere, and only when recharge may be shown; it
                    // opens the no-money call screen with the user's video. Other errors end
                    // silently.
                    if (UserManager.canShowRecharge()) {
                        CPActivity.launchCallNoMoney(
                            activity,
                            false,
                            CPCallBean(
                                user.uid,
                                user.nickname,
                                user.avatar,
                                user.isMale,
                                null,
                                false, true, null, null, video
                            ),
                            ""
                        )
                    }
                }
                // 失败无需提示
                ThreadUtils.postDelayed({
                    // Same one-second delay as on success, so both paths reopen the gate the same
                    // way.
                    isCalling = false
                }, 1000)
            }){ ticket ->
                CPActivity.launchCall(
                    activity,
                    false,
                    CPCallBean(
                        user.uid,
                        user.nickname,
                        user.avatar,
                        user.isMale,
                        ticket,
                        false, true, null, null, null, null, null,
                        ticket!!.video_income_tips,
                        ticket.free_tip
                    ),
                    ""
                )
                // The ticket is asserted non-null above, and its income tip and free tip go into
                // the call bean before the gate is reopened after one second.
                ThreadUtils.postDelayed({
                    isCalling = false
                }, 1000)
            }
        }
    }

    private fun onAvatarClick(context: Context, bean: FeedUserInfoBean) {
        // A null or empty video URL counts as no video, so the card opens the static profile;
        // otherwise it opens the video page.
        if (TextUtils.isEmpty(bean.video)) {
            EventManager.onEvent("home_video_user_click", "静态头像")
            UserProfileActivity.startActivityWithFlag(context, bean.uid, true)
            // Registers this uid under the 1V1 sliding profile type after the profile screen is
            // started.
            ProfileListManager.setProfileList(ProfileType.SLIDING_TYPE_1V1.ordinal, bean.uid)
        } else {
            EventManager.onEvent("home_video_user_click", "动态视频")
            CPVideoActivity.launch(context, bean)
        }
    }

    /**
     * Square card with a muted, controller-less player over a background image that hides while
     * the video plays.
     */
    class VideoCpViewHolder(val binding: VideoCpFeedItemBinding) : BaseViewHolder(binding.root) {
        /**
         * True only once bind has given the player a video URL; cleared at the start of each bind.
         */
        private var hasVideo = false

        private fun setFeedBgVisible(isVisible: Boolean) {
            if (isVisible) {
                binding.sdvFeedBg.setVisibility(View.VISIBLE)
            } else {
                binding.sdvFeedBg.setVisibility(View.GONE)
            }
        }

        init {
            // The square side is half of the screen width less 40dp; on a 1080px screen at 3x
            // density that is (1080 - 120) / 2 = 480px.
            val containerSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(40f)) / 2
            binding.cvTop.layoutParams?.let { lp ->
                lp.width = containerSize
                lp.height = containerSize
            }
            // A transparent background lets the avatar image beneath show until playback starts.
            binding.videoPlayer.setMute(true)
            binding.videoPlayer.hideController()
            binding.videoPlayer.setBackgroundColor(Color.TRANSPARENT)

            // 播放时隐藏背景图，停止后重新显示
            binding.videoPlayer.setVideoListener(object : WDVideoListener {
                override fun onStart() {
                    setFeedBgVisible(false)
                }
                override fun onProgress(current: Int, total: Int) {}
                override fun onStop() {
                    setFeedBgVisible(true)
                }
                override fun onPause() {}
            })
        }

        fun isVideoLoaded(): Boolean = hasVideo

        /**
         * The mask is shown and playback is paused together; hideVideoMask does the reverse and
         * resumes.
         */
        fun showVideoMask() {
            binding.videoMask.setVisibility(View.VISIBLE)
            binding.videoPlayer.pause()
        }

        fun hideVideoMask() {
            binding.videoMask.setVisibility(View.GONE)
            binding.videoPlayer.resume()
        }

        fun bind(feedBean: UserFeedBean, position: Int) {
            // Reset first so that a recycled holder never reports the previous item's video.
            hasVideo = false
            val userInfo = feedBean.user
            // 先用头像兜底，避免空白
            val isMale = userInfo.gender != null && userInfo.gender == Gender.MALE.ordinal
            FrescoImageLoader.getInstance().loadImage(binding.sdvFeedBg, userInfo.avatar.toWDImageURL(), UserManager.getDefaultAvatar(isMale), "feeds")
            binding.tvNickname.text = userInfo.nickname
            // The age is shown with the 岁 suffix, so 25 becomes "25岁".
            binding.tvAge.text = userInfo.age.toString() + "岁"
            binding.onlineView.setOnlineType(userInfo.onLineType)

            // A video URL is given to the player only when one is present, and only then is
            // hasVideo set.
            if (!TextUtils.isEmpty(userInfo.video)) {
                binding.videoPlayer.setVideoUrl(userInfo.video!!)
                hasVideo = true
            }
        }
    }

    /**
     * Shows the banner's elements as paged images with a circle indicator.
     */
    class BannerViewHolder(
        private val binding: BlindDateBannerBinding,
        private val activity: FragmentActivity?,
        private val feedSource: String?
    ) : BaseViewHolder(binding.root) {
        fun bindBanner(feedInfoBean: BannerFeedBean) {
            // The banner is tied to the activity lifecycle, and a fresh image adapter is set on
            // every bind.
            binding.banner.addBannerLifecycleObserver(activity)
                .setAdapter(ImageBannerAdapter(feedInfoBean.banner.elements, feedSource))
                .setIndicator(CircleIndicator(activity))
        }

    }

    companion object {
        private val logTag = VideoCPFeedAdapter::class.java.simpleName
    }
}
