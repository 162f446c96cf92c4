/*
 * Feeds a staggered-grid recommendation list that mixes user cards with three kinds of banners.
 * Each item's view type is its own FeedBean type value. onCreateDataViewHolder maps that value to
 * a holder, and unknown values get an inert placeholder. onBindDataViewHolder then dispatches on
 * the bean's class and casts the holder to match. setData refreshes the permission flag and the
 * first user's tips flag before handing the list to ListAdapter, while appendData adds a page and
 * reports only the inserted range. Taps on user cards come back through onUserClick, which picks a
 * live room, a profile page or a chat.
 */
package com.alvevo.wedding.home.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bralefen.baseui.feed.AdapterLoadingView
import com.bralefen.baseui.feed.ListAdapter
import com.bralefen.baseui.permission.PermissionManager
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.env.AppEnv
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.constants.checkString
import com.alvevo.wedding.cp.CPSayHelloHelper
import com.alvevo.wedding.cp.SayHelloFrom
import com.alvevo.wedding.databinding.BlindDateBannerBinding
import com.alvevo.wedding.databinding.BlindDateCpBannerBinding
import com.alvevo.wedding.databinding.BlindDateMiniBannerBinding
import com.alvevo.wedding.databinding.UnknownFeedItemBinding
import com.alvevo.wedding.live.model.BannerFeedBean
import com.alvevo.wedding.live.model.CPMatchBannerBean
import com.alvevo.wedding.live.model.FeedBean
import com.alvevo.wedding.live.model.FeedType
import com.alvevo.wedding.live.model.MiniBannerFeedBean
import com.alvevo.wedding.live.model.UserFeedBean
import com.alvevo.wedding.message.im.startChat
import com.alvevo.wedding.message2.RecommendChatManager
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.ProfileListManager
import com.alvevo.wedding.user.ProfileType
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.UserProfileActivity
import com.alvevo.wedding.watch.EnterLiveHelper

/**
 * The context must be both an Activity and a FragmentActivity: the helper fields below cast it,
 * and construction throws ClassCastException otherwise.
 */
class RecommendAdapter(
    listener: AdapterLoadingView.Listener,
    context: Context,
    private val fromSource: String?,
    private val isCompact: Boolean,
    private val isSimple: Boolean,
    private val isLocalRecommend: Boolean
) : ListAdapter<FeedBean>(listener, context), RecommendClickListener {

    /**
     * Re-checked on every setData and passed to each user card when it is bound.
     */
    private var hasPermission = false

    private val enterLiveHelper = EnterLiveHelper(context as Activity)
    private val cpSayHelloHelper = CPSayHelloHelper(context as FragmentActivity)
    private val permissionManager: PermissionManager = PermissionManager()
    /**
     * Evaluated once at construction, so logging in later does not turn it off for this adapter.
     */
    private val showSixin = !UserManager.isLoggedIn()

    /**
     * Also fixed at construction and handed to user holders, whereas onUserClick re-queries the
     * same check on every tap.
     */
    private val isCpEnabled = GlobalConfigService.isInAppIdList(UserUtils.getUserId())

    /**
     * Every user card whose uid matches gets the new liked state, so duplicates of one user all
     * update. A single full refresh follows, and only if something changed. Because
     * TextUtils.equals treats two nulls as equal, a null uid matches cards whose user uid is null.
     */
    fun updateLikeState(uid: String?, liked: Boolean) {
        var changed = false
        for (feed in items) {
            if (feed is UserFeedBean) {
                val u = feed.user
                if (TextUtils.equals(uid, u.uid)) {
                    u.set_liked(liked)
                    changed = true
                }
            }
        }
        if (changed) {
            notifyDataSetChanged()
        }
    }

    /**
     * The type comes straight from the bean, so every value stored in a feed must be handled by
     * onCreateDataViewHolder or it falls to the placeholder.
     */
    override fun getDataItemViewType(i: Int): Int {
        return this.items[i].type
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when {
            // Plain and 1v1 user feeds share one holder type.
            viewType == FeedType.FEED_TYPE_USER.value || viewType == FeedType.FEED_TYPE_USER_1V1.value -> RecommendViewHolder.create(parent, SayHelloFrom.Main.value, this, cpSayHelloHelper, isCpEnabled)
            viewType == FeedType.FEED_TYPE_BANNER.value -> {
                val bannerBinding = BlindDateBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Reuses the inflated params when they are already staggered-grid params,
                // otherwise installs new MATCH_PARENT × WRAP_CONTENT ones. isFullSpan makes the
                // banner cross every column, with a 10 dp left and 12 dp right margin.
                val lp = if (bannerBinding.root.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                    bannerBinding.root.layoutParams as StaggeredGridLayoutManager.LayoutParams
                } else {
                    StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                        bannerBinding.root.layoutParams = it
                    }
                }
                lp.leftMargin = DisplayUtils.dip2px(10f)
                lp.rightMargin = DisplayUtils.dip2px(12f)
                lp.isFullSpan = true
                VideoCPFeedAdapter.BannerViewHolder(bannerBinding, this.mContext as FragmentActivity, this.fromSource)
            }
            viewType == FeedType.FEED_TYPE_MINI_BANNER.value -> {
                val miniBinding = BlindDateMiniBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MiniBannerViewHolder(miniBinding, this.fromSource)
            }
            viewType == FeedType.FEED_TYPE_CP_MATCH_BANNER.value -> {
                val cpBinding = BlindDateCpBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CPMatchBannerViewHolder(cpBinding)
            }
            else -> {
                // Unknown types still get a holder so creation never fails; binding leaves it
                // empty through the else branch below.
                val fallback = UnknownFeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BaseViewHolder(fallback.root)
            }
        }
    }

    override fun onBindDataViewHolder(holder: BaseViewHolder, position: Int) {
        val feedBean = this.items?.get(position) ?: return
        // Dispatch is by class, not view type, so each bean class must carry a type value that
        // created the matching holder above; otherwise the cast throws.
        when (feedBean) {
            is UserFeedBean -> {
                // Writes the flag into the shared user model, so it stays set on that object after
                // binding.
                if (showSixin) {
                    feedBean.user.sixin = true
                }
                (holder as RecommendViewHolder).bindFeed(feedBean, this.hasPermission, this.isLocalRecommend, this.fromSource)
            }
            is BannerFeedBean -> (holder as VideoCPFeedAdapter.BannerViewHolder).bindBanner(feedBean)
            is MiniBannerFeedBean -> (holder as MiniBannerViewHolder).bindMiniBanner(feedBean)
            is CPMatchBannerBean -> (holder as CPMatchBannerViewHolder).bindCpBanner(feedBean)
            else -> { }
        }
    }

    /**
     * Only the first item gets showTips, and only when it is a user feed; later items are left as
     * they are.
     */
    override fun setData(feeds: List<FeedBean>?, refresh: Boolean, hasMore: Boolean) {
        this.hasPermission = permissionManager.checkPermission(AppEnv.getContext())
        if (feeds != null && feeds.size > 0 && feeds[0] is UserFeedBean) {
            val first = feeds[0] as UserFeedBean
            first.user.showTips = MainFragment.shouldShowLineTips()
        }
        super.setData(feeds, refresh, hasMore)
    }

    /**
     * Branches are tried in order. A card with a live_id enters the live room. The viewer's own
     * card opens their own profile. For any other card, a logged-in viewer opens that profile and
     * records the list type, local or normal, for sliding between profiles. The chat branch is
     * therefore reached only when logged out, and it starts a chat if the app-id check or
     * RecommendChatManager allows it; otherwise the tap does nothing.
     */
    override fun onUserClick(userFeedBean: UserFeedBean?) {
        val bean = userFeedBean?.user ?: return
        when {
            checkString(bean.live_id) -> {
                val lid = bean.live_id
                enterLiveHelper.enterLive(lid!!, bean.live_type, this.fromSource, bean.uid)
            }
            TextUtils.equals(bean.uid, UserUtils.getUserId()) -> {
                UserProfileActivity.startActivity(mContext, bean.uid)
                EventManager.onEvent("enter_personal", this.fromSource)
            }
            UserManager.isLoggedIn() -> {
                UserProfileActivity.startActivityWithFlag(mContext, bean.uid, true)
                if (this.isLocalRecommend) {
                    ProfileListManager.setProfileList(ProfileType.SLIDING_TYPE_RECOMMEND_USER_LOCAL.ordinal, bean.uid)
                } else {
                    ProfileListManager.setProfileList(ProfileType.SLIDING_TYPE_RECOMMEND_USER.ordinal, bean.uid)
                }
                EventManager.onEvent("enter_personal", this.fromSource)
            }
            GlobalConfigService.isInAppIdList(UserUtils.getUserId()) || RecommendChatManager.canChat(bean.uid) ->
                startChat(userFeedBean.user.uid, userFeedBean.user.nickname ?: "", userFeedBean.user.toOperatorBean(), this.fromSource, true)
            else -> { }
        }
    }

    /**
     * A null page is ignored. The items list is replaced by a new concatenated list, and only the
     * new span is announced: with 20 existing items and 10 new ones, positions 20 to 29 are
     * reported as inserted.
     */
    override fun appendData(feeds: List<FeedBean>?, refresh: Boolean, hasMore: Boolean) {
        if (feeds == null) return
        setHasMore(hasMore)
        val start = items.size
        this.items = this.items + feeds
        this.notifyItemRangeInserted(start, feeds.size)
    }
}
