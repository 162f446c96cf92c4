/*
 * Keeps one profile page's state: the uid under view, the loaded detail, and the relation, block,
 * gift and count data the page observes through LiveData. setUid must come first, because every
 * load that names the user returns at once while uid is null. Requests go through the private call
 * helper. Most loaders ignore failures and write LiveData only on success.
 */
package com.alvevo.wedding.user.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.gift.model.BackpackBean
import com.alvevo.wedding.gift.model.GiftCategoryItem
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.ui.UserGalleryItemBean
import com.alvevo.wedding.user.request.UserActionRequest
import com.alvevo.wedding.wallet.model.BalanceService
import com.jujubyte.lib.net.HttpEngineFactory

/** State of one profile page: the user's detail, relation (like/friend/block), counts and gift data. */
class UserProfileViewModel : ViewModel() {
    var uid: String? = null
        private set
    /**
     * The null check stops an unset uid from matching a null signed-in id.
     */
    val isSelf: Boolean
        get() = uid != null && uid == UserUtils.getUserId()
    var isBlocked = false
        private set
    /**
     * Starts true. It is turned off by setBlockState or by a successful reportUser.
     */
    var isReportable = true
        private set
    var isTopBarWhite = false
    var currentLiveId: String? = null
        private set
    var galleryCount = 0
        private set
    var shouldLoadProfileList = false
        private set
    private var liked = false
    private var friend = false
    private var nextPending = false

    val userDetail = MutableLiveData<UserDetailBean>()
    val dynamicCount = MutableLiveData<Int>()
    val switchTab = MutableLiveData<Boolean>()
    val missionPopup = MutableLiveData<Boolean>()
    val nextUid = MutableLiveData<String?>()
    val giftCategory = MutableLiveData<GiftCategoryData>()
    val backpackData = MutableLiveData<BackpackBean?>()
    val coinBalance = MutableLiveData<Long>()
    val videoProgress = MutableLiveData<Int?>()
    val galleryItems = MutableLiveData<MutableList<UserGalleryItemBean>>()
    val likeResult = MutableLiveData<Either<Failure.FailureCodeMsg, Any>>()
    val unlikeResult = MutableLiveData<Either<Failure.FailureCodeMsg, Any>>()
    val blockResult = MutableLiveData<Either<Failure.FailureCodeMsg, Any>>()
    val unblockResult = MutableLiveData<Either<Failure.FailureCodeMsg, Any>>()
    val blockState = MutableLiveData<Either<Failure.FailureCodeMsg, Map<String, Boolean>>>()

    /**
     * These are the response shapes that call parses for the gift category, profile extra and CP
     * state endpoints.
     */
    data class GiftCategoryData(val items: List<GiftCategoryItem>? = null)
    data class ExtraData(val dynamic_count: Int? = null, val switch_tab: Boolean? = null)
    data class CpStateData(val cp: UserDetailBean.RelationCard? = null)

    fun setUid(uid: String?) {
        this.uid = uid
    }

    /**
     * Turning list mode on enables the profile list and marks a next profile as pending. Turning
     * it off clears both.
     */
    fun setListMode(listMode: Boolean) {
        shouldLoadProfileList = listMode
        nextPending = listMode
    }

    /** Shows the cached detail at once for one's own profile. */
    fun loadDetail() {
        // Runs only on one's own page. A null cache leaves userDetail unchanged.
        if (isSelf) UserManager.getUserDetail()?.let { userDetail.value = it }
    }

    fun refreshUserDetail() {
        val id = uid ?: return
        // Failures are ignored, so userDetail keeps its previous value.
        UserDetailService().fetchUserDetail(id) { result -> result.either({ }) { userDetail.value = it } }
    }

    fun loadCpState() {
        val id = uid ?: return
        // Only the CP card is merged into the current detail, through copy. If no detail is loaded
        // yet, the result is dropped.
        call("/platform/v1/user/cp/state", mapOf("uid" to id), CpStateData::class.java) { result ->
            result.either({ }) { data -> userDetail.value?.let { userDetail.value = it.copy(cp = data.cp) } }
        }
    }

    /** Dynamic count and tab, the block state of another user, and the viewer's video-card count. */
    fun loadExtra() {
        // This runs before the uid check, so the viewer's video-card count loads even with no uid.
        // A null video_card becomes 0, and the Long is narrowed with toInt.
        BalanceService().getDiscountCard { result -> result.either({ }) { videoProgress.value = (it.video_card ?: 0L).toInt() } }
        val id = uid ?: return
        call("/platform/v1/user/profile/extra", mapOf("uid" to id), ExtraData::class.java) { result ->
            result.either({ }) {
                // Missing fields become 0 and false instead of leaving the LiveData unset.
                dynamicCount.value = it.dynamic_count ?: 0
                switchTab.value = it.switch_tab == true
            }
        }
        // Block state is requested only for another user's page. Unlike the other loads, a failure
        // here is posted as well.
        if (!isSelf) {
            // The map is parsed untyped, so any value other than true becomes false. For example,
            // {blocked: true, reportable: "yes"} gives blocked=true and reportable=false.
            call("/platform/v1/user/block/state", mapOf("uid" to id), HashMap::class.java) { result ->
                result.either({ blockState.value = Either.Left(it) }) { map ->
                    blockState.value = Either.Right(map.entries.associate { (k, v) -> k.toString() to (v == true) })
                }
            }
        }
    }

    fun loadLiveInfo(liveId: String) {
        // Only stores the id. If this is never called, the null live_id is left out of the gift
        // category query.
        currentLiveId = liveId
    }

    fun loadGiftData() {
        call("/platform/v1/gift/category", mapOf("live_id" to currentLiveId), GiftCategoryData::class.java) { result ->
            result.either({ }) { giftCategory.value = it }
        }
        // The category, backpack and balance requests run independently, with no order among their
        // results.
        refreshBackpack()
        BalanceService().getMyBalance { result -> result.either({ }) { coinBalance.value = it.balance ?: 0L } }
    }

    fun refreshBackpack() {
        call("/platform/v1/gift/backpack", emptyMap(), BackpackBean::class.java) { result ->
            result.either({ }) { backpackData.value = it }
        }
    }

    fun refreshLikeState() {
        userDetail.value?.let {
            // Copies the detail's flags into the private fields, with a null counted as false.
            // Does nothing if no detail is loaded.
            liked = it.is_liked() == true
            friend = it.is_friend() == true
        }
    }

    fun setLiked(liked: Boolean) {
        this.liked = liked
    }

    fun setFriend(friend: Boolean) {
        this.friend = friend
    }

    fun setBlocked(blocked: Boolean) {
        isBlocked = blocked
    }

    /** map: "blocked" (I blocked them) and "reportable". */
    fun setBlockState(map: Map<String, Boolean>) {
        // An absent key keeps the current value; for example, a map holding only blocked leaves
        // isReportable as it was.
        map["blocked"]?.let { isBlocked = it }
        map["reportable"]?.let { isReportable = it }
    }

    fun setGalleryCount(count: Int) {
        galleryCount = count
    }

    fun isNextPending(): Boolean = nextPending

    fun setNextPending(pending: Boolean) {
        nextPending = pending
    }

    /**
     * Posts the raw Either to blockResult. isBlocked is not changed here.
     */
    fun blockUser() = action("/platform/v1/user/block", blockResult)

    fun unblockUser() = action("/platform/v1/user/unblock", unblockResult)

    /** A user can be reported once per page; the outcome is shown as a toast. */
    fun reportUser() {
        val id = uid ?: return
        // Sends a POST with uid in the JSON body. The failure toast shows the server's message.
        call("/platform/v1/user/report", mapOf("uid" to id), Any::class.java, true) { result ->
            result.either({ ToastUtils.showToast(AppEnv.getContext(), it.message) }) {
                // Cleared only on success, so a failed report can be tried again.
                isReportable = false
                ToastUtils.showToast(AppEnv.getContext(), "举报成功")
            }
        }
    }

    /** Drops the page state when the page goes away. */
    fun clear() {
        // Resets only the next uid and the gallery list; the other LiveData keep their values.
        nextUid.value = null
        galleryItems.value = mutableListOf()
    }

    /**
     * Block and unblock share this: it posts uid to path and passes the result on unchanged.
     */
    private fun action(path: String, target: MutableLiveData<Either<Failure.FailureCodeMsg, Any>>) {
        val id = uid ?: return
        call(path, mapOf("uid" to id), Any::class.java, true) { target.value = it }
    }

    private fun <T> call(path: String, params: Map<String, Any?>, cls: Class<T>, post: Boolean = false,
                         onResult: (Either<Failure.FailureCodeMsg, T>) -> Unit) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest(path, params, cls, post))
        // T is erased, so as? T cannot reject a wrong type; it only turns null data into a
        // failure.
        engine.setListener { _, response ->
            @Suppress("UNCHECKED_CAST")
            val data = response.data as? T
            // Success needs a 200 status and non-null parsed data. A 200 with an unparsable body
            // becomes Left.
            onResult(if (response.statusCode == 200 && data != null) Either.Right(data) else Either.Left(response.toFailureCodeMsg()))
        }
        engine.execute()
    }
}
