/*
 * Supplies a RecyclerView with FeedBean rows, using each bean's type as the view type to choose
 * among user cards, full banners, mini banners, match banners and a blank placeholder for any
 * other type. onCreateDataViewHolder inflates the layout for a view type, and onBindDataViewHolder
 * binds only when the bean class and the holder class agree. Lists arrive through setData, which
 * replaces the content and then calls refreshListener, or through appendData, which adds rows at
 * the end. The adapter is also the RecommendClickListener handed to each user card, so taps on a
 * card reach onUserClick. The context passed in must be a FragmentActivity, because the
 * constructor and the banner branch cast it.
 */
package com.alvevo.wedding.home.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.baseui.feed.AdapterLoadingView
import com.bralefen.baseui.feed.ListAdapter
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.config.GlobalConfigService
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
import com.alvevo.wedding.live.model.UserFeedBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.ProfileListManager
import com.alvevo.wedding.user.ProfileType
import com.alvevo.wedding.user.UserProfileActivity

class CPRecommendAdapter(
    loadingClickListener: AdapterLoadingView.Listener,
    context: Context,
    private val from: String?,
    private val refreshListener: RecommendRefreshListener?
) : ListAdapter<FeedBean>(loadingClickListener, context),
    RecommendClickListener {

    /**
     * Built once per adapter and shared by every user card holder; the cast throws
     * ClassCastException when the context is not a FragmentActivity.
     */
    private var sayHelloHelper: CPSayHelloHelper =
        CPSayHelloHelper(context as FragmentActivity)

    /**
     * Read once at construction, so a later config change only reaches adapters created after it.
     */
    private var sayHelloEnabled: Boolean = GlobalConfigService.isSayHelloEnabled()

    /**
     * The bean's own type field is the view type, so each FeedType value in use needs a branch in
     * onCreateDataViewHolder or it falls to the placeholder.
     */
    override fun getDataItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindDataViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = items?.get(position) ?: return
        // If the bean and holder classes do not match, the first three branches bind nothing and
        // the row stays in its inflated state; the CPMatchBannerBean branch casts the holder
        // directly.
        when {
            bean is UserFeedBean && holder is CPRecommendViewHolder -> {
                holder.bindFeed(bean, flag = false, isTongcheng = false)
            }
            bean is BannerFeedBean && holder is VideoCPFeedAdapter.BannerViewHolder -> {
                holder.bindBanner(bean)
            }
            bean is MiniBannerFeedBean && holder is MiniBannerViewHolder -> {
                holder.bindMiniBanner(bean)
            }
            bean is CPMatchBannerBean -> {
                (holder as CPMatchBannerViewHolder).bindCpBanner(bean)
            }
        }
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = when (viewType) {
            // Both user feed types share one card layout and holder class.
            FeedType.FEED_TYPE_USER.value,
            FeedType.FEED_TYPE_USER_1V1.value -> {
                val itemBinding = CpRecommendUserItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // The last argument is the negation of sayHelloEnabled, so it is true when the
                // feature is off.
                CPRecommendViewHolder(
                    itemBinding,
                    SayHelloFrom.Main.value,
                    this,
                    sayHelloHelper,
                    !sayHelloEnabled
                )
            }
            FeedType.FEED_TYPE_BANNER.value -> {
                val itemBinding = BlindDateBannerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // dip2px turns dp into pixels, giving a 10 dp left and 12 dp right margin around
                // the banner.
                val marginLeftItem = DisplayUtils.dip2px(10f)
                val marginRightItem = DisplayUtils.dip2px(12f)
                // Existing RecyclerView params are reused; otherwise MATCH_PARENT by WRAP_CONTENT
                // params are attached so the margins below have an object to land on.
                val layoutParamsItem: RecyclerView.LayoutParams =
                    if (itemBinding.root.layoutParams is RecyclerView.LayoutParams) {
                        itemBinding.root.layoutParams as RecyclerView.LayoutParams
                    } else {
                        val params = RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        itemBinding.root.layoutParams = params
                        params
                    }
                layoutParamsItem.leftMargin = marginLeftItem
                layoutParamsItem.rightMargin = marginRightItem
                VideoCPFeedAdapter.BannerViewHolder(itemBinding, mContext as FragmentActivity, from)
            }
            FeedType.FEED_TYPE_MINI_BANNER.value -> {
                val itemBinding = BlindDateMiniBannerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                MiniBannerViewHolder(itemBinding, from)
            }
            FeedType.FEED_TYPE_CP_MATCH_BANNER.value -> {
                val itemBinding = BlindDateCpBannerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // Only makes sure the root has RecyclerView params; existing ones are kept
                // unchanged and no margins are set for this banner.
                if (itemBinding.root.layoutParams is RecyclerView.LayoutParams) {
                    val params = itemBinding.root.layoutParams as RecyclerView.LayoutParams
                } else {
                    val params = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    itemBinding.root.layoutParams = params
                }
                CPMatchBannerViewHolder(itemBinding)
            }
            else -> {
                // Unknown view types get a bare holder, which onBindDataViewHolder never binds.
                val itemBinding = UnknownFeedItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                BaseViewHolder(itemBinding.root)
            }
        }
        return holder
    }

    /**
     * A null list returns before hasMore is updated, and refresh is not used here; e.g. with 20
     * rows and 10 new ones, positions 20 to 29 are reported as inserted.
     */
    override fun appendData(newItems: List<FeedBean>?, refresh: Boolean, hasMore: Boolean) {
        if (newItems == null) return
        setHasMore(hasMore)
        val startPos = items.size
        // Builds a new list instead of mutating the old one, so startPos taken before it is the
        // first new index.
        items = items + newItems
        notifyItemRangeInserted(startPos, newItems.size)
    }

    /**
     * Only the first bean is checked, and only a UserFeedBean there gets its tips flag set.
     */
    override fun setData(newItems: List<FeedBean>?, refresh: Boolean, hasMore: Boolean) {
        if ((newItems?.size ?: 0) > 0) {
            val feed = newItems!![0]
            if (feed != null && feed is UserFeedBean) {
                feed.user.showTips = MainFragment.shouldShowCardTips()
            }
        }
        super.setData(newItems, refresh, hasMore)
        // Runs on every setData call, including null or empty lists, after super.setData has
        // received the items.
        refreshListener?.onRefresh()
    }

    override fun onUserClick(feed: UserFeedBean?) {
        if (feed == null) return
        val user = feed.user ?: return
        // Viewing your own profile opens it without the flag and leaves the profile list
        // untouched.
        if (TextUtils.equals(user.uid, UserUtils.getUserId())) {
            UserProfileActivity.startActivity(mContext, user.uid)
        } else {
            UserProfileActivity.startActivityWithFlag(mContext, user.uid, true)
            // Any other user's uid is recorded under the SLIDING_TYPE_1V1 ordinal.
            ProfileListManager.setProfileList(ProfileType.SLIDING_TYPE_1V1.ordinal, user.uid)
        }
        // Logged for both branches, tagged with the adapter's from value.
        EventManager.onEvent("enter_personal", from)
    }
}
