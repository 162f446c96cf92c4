/*
 * Adapter for a feed list that mixes user rows, banners, mini banners, CP match banners and
 * titles, where each item's type field chooses its holder. It also serves as the click listener
 * for its user rows, sending taps to a live room, a profile or a chat. setData rechecks location
 * permission and marks the first user item for tips, then delegates and notifies the refresh
 * listener. appendData adds further pages without a full reload. The helpers built in init need
 * the context to be a FragmentActivity.
 */
package com.alvevo.wedding.home.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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
import com.alvevo.wedding.databinding.CpRecommendUserItemBinding
import com.alvevo.wedding.databinding.UnknownFeedItemBinding
import com.alvevo.wedding.live.model.BannerFeedBean
import com.alvevo.wedding.live.model.CPMatchBannerBean
import com.alvevo.wedding.live.model.FeedBean
import com.alvevo.wedding.live.model.FeedType
import com.alvevo.wedding.live.model.MiniBannerFeedBean
import com.alvevo.wedding.live.model.TitleFeedBean
import com.alvevo.wedding.live.model.UserFeedBean
import com.alvevo.wedding.message.im.startChat
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.ProfileListManager
import com.alvevo.wedding.user.ProfileType
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.UserProfileActivity
import com.alvevo.wedding.watch.EnterLiveHelper

class CityAdapter(
    loadingClickListener: AdapterLoadingView.Listener,
    context: Context,
    private val fromSource: String?,
    private val refreshListener: RecommendRefreshListener?
) : ListAdapter<FeedBean>(loadingClickListener, context), RecommendClickListener {
    private var enterLiveHelper: EnterLiveHelper
    private var sayHelloHelper: CPSayHelloHelper
    private val permissionManager: PermissionManager
    /**
     * Refreshed on every setData call and passed as the flag argument of each user row bind.
     */
    private var locationGranted = false
    /**
     * Read once in init, so every user holder this adapter creates gets hideActions equal to its
     * negation; later config changes do not reach existing adapters.
     */
    private var sayHelloEnabled: Boolean

    /**
     * The view type comes from the item's own type field, so a bean's class must match its type or
     * the casts in onBindDataViewHolder throw.
     */
    override fun getDataItemViewType(position: Int): Int {
        return items.get(position).type
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Both user feed types share one holder; it hides its actions when say-hello is off.
        return if (viewType == FeedType.FEED_TYPE_USER.value || viewType == FeedType.FEED_TYPE_USER_1V1.value) {
            // Every user holder shares this adapter as click listener, the single sayHelloHelper,
            // and SayHelloFrom.Main as its source.
            CPRecommendViewHolder(
                CpRecommendUserItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), SayHelloFrom.Main.value, this, sayHelloHelper, !sayHelloEnabled
            )
        } else if (viewType == FeedType.FEED_TYPE_BANNER.value) {
            val bannerBinding = BlindDateBannerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            val leftMargin = DisplayUtils.dip2px(10F)
            val rightMargin = DisplayUtils.dip2px(12F)
            val layoutParams: RecyclerView.LayoutParams
            // Reuses the RecyclerView params the parent gave during inflation; otherwise it
            // creates match-width, wrap-height params so the margins below have something to apply
            // to.
            if (bannerBinding.root.layoutParams is RecyclerView.LayoutParams) layoutParams =
                bannerBinding.root.layoutParams as RecyclerView.LayoutParams else {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
                )
                bannerBinding.root.layoutParams = layoutParams
            }
            layoutParams.leftMargin = leftMargin
            layoutParams.rightMargin = rightMargin
            // context must be a FragmentActivity here, or this cast throws.
            VideoCPFeedAdapter.BannerViewHolder(bannerBinding, mContext as FragmentActivity, fromSource)
        } else if (viewType == FeedType.FEED_TYPE_MINI_BANNER.value) {
            val miniBannerBinding = BlindDateMiniBannerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            MiniBannerViewHolder(miniBannerBinding, fromSource)
        } else if (viewType == FeedType.FEED_TYPE_CP_MATCH_BANNER.value) {
            val cpBannerBinding =
                BlindDateCpBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CPMatchBannerViewHolder(cpBannerBinding)
        } else if (viewType == FeedType.FEED_TYPE_TITLE.value) {
            CityTitleViewHolder.create(parent)
        } else {
            // Any unrecognised type gets a bare holder, and onBindDataViewHolder binds nothing to
            // it because no branch matches.
            val binding = UnknownFeedItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            BaseViewHolder(binding.root)
        }
    }

    override fun onBindDataViewHolder(holder: BaseViewHolder, position: Int) {
        val bean: FeedBean? = items?.get(position)
        if (bean != null) {
            // User rows are always bound with isTongcheng set to true, so their greeting and chat
            // events and the chat source use the tongcheng labels.
            if (bean is UserFeedBean) {
                (holder as CPRecommendViewHolder).bindFeed(bean, locationGranted, true)
            } else if (bean is BannerFeedBean) {
                (holder as VideoCPFeedAdapter.BannerViewHolder).bindBanner(bean)
            } else if (bean is MiniBannerFeedBean) {
                (holder as MiniBannerViewHolder).bindMiniBanner(bean)
            } else if (bean is CPMatchBannerBean) {
                (holder as CPMatchBannerViewHolder).bindCpBanner(bean)
            } else if (bean is TitleFeedBean) {
                (holder as CityTitleViewHolder).bindTitle(bean)
            }
        }
    }

    override fun onUserClick(bean: UserFeedBean?) {
        // Returns silently when the bean or its user is null.
        val feedUserInfoBean = bean?.user ?: return
        // Order matters: a user with a live_id opens the live room even if it is the current user,
        // before the own-profile check.
        if (checkString(feedUserInfoBean.live_id)) {
            enterLiveHelper.enterLive(
                feedUserInfoBean.live_id!!, feedUserInfoBean.live_type, fromSource, feedUserInfoBean.uid
            )
        } else if (TextUtils.equals(feedUserInfoBean.uid, UserUtils.getUserId())) {
            UserProfileActivity.startActivity(mContext, feedUserInfoBean.uid)
            EventManager.onEvent("enter_personal", fromSource)
        } else {
            if (UserManager.isNormalUser()) {
                // Normal users open the profile with the flag set, and the uid is registered for
                // sliding with the recommend-local profile type.
                UserProfileActivity.startActivityWithFlag(mContext, feedUserInfoBean.uid, true)
                ProfileListManager.setProfileList(ProfileType.SLIDING_TYPE_RECOMMEND_USER_LOCAL.ordinal, feedUserInfoBean.uid)
                EventManager.onEvent("enter_personal", fromSource)
            } else {
                // Users who are not normal users skip the profile and go straight to chat,
                // labelled with fromSource.
                startChat(
                    bean.user.uid, bean.user.nickname ?: "", bean.user.toOperatorBean(), fromSource)
            }
        }
    }

    override fun appendData(list: List<FeedBean>?, refresh: Boolean, hasMore: Boolean) {
        // A null page is ignored entirely, so hasMore keeps its previous value.
        if (list == null) {
            return
        }
        setHasMore(hasMore)
        // Inserts only the new range; for example, 20 existing items plus a page of 10 notifies
        // positions 20 to 29. The refresh argument is not used, and the refresh listener is not
        // called here.
        val start: Int = items.size
        items = items + list
        notifyItemRangeInserted(start, list.size)
    }

    override fun setData(list: List<FeedBean>?, refresh: Boolean, hasMore: Boolean) {
        // Rechecked on each full data set, so a permission granted later takes effect at the next
        // setData.
        locationGranted = permissionManager.hasLocationPermission(AppEnv.getContext())
        // Only the first item is marked for tips, and only when it is a user item.
        if ((list?.size ?: 0) > 0 && (list?.get(0) is UserFeedBean)) {
            (list?.get(0) as UserFeedBean).user.setShowTips(MainFragment.shouldShowLineTips())
        }
        // The refresh listener is called after the superclass has applied the new list.
        super.setData(list, refresh, hasMore)
        refreshListener?.onRefresh()
    }

    init {
        // A context that is not an Activity, or not a FragmentActivity on the next line, throws a
        // ClassCastException here; a null context throws at the !! check.
        enterLiveHelper = EnterLiveHelper((context as Activity?)!!)
        sayHelloHelper = CPSayHelloHelper((context as FragmentActivity?)!!)
        permissionManager = PermissionManager()
        sayHelloEnabled = GlobalConfigService.isSayHelloEnabled()
    }

    fun updateLikeState(uid: String?, liked: Boolean) {
        var hasChanged = false
        // Every user item with a matching uid is updated, so duplicates of one user all change.
        // TextUtils.equals treats two nulls as equal, so a null uid matches users whose uid is
        // null.
        for (feedBean in items) {
            if (feedBean is UserFeedBean) {
                if (TextUtils.equals(
                        uid,
                        feedBean.user?.uid
                    )
                ) {
                    feedBean.user?.set_liked(liked)
                    hasChanged = true
                }
            }
        }
        if (hasChanged) {
            // A full rebind runs only when at least one item matched.
            notifyDataSetChanged()
        }
    }
}
