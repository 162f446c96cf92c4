/*
 * Holds the signed-in user in a single process-wide object: the uid, the cached UserDetailBean,
 * the server's permission bean and a gift-risk switch. updateUid reloads the detail saved under
 * key_user_detail_<uid>, while updateUserDetail replaces it and writes the raw JSON back under the
 * same key. Most yes/no checks read one key from the detail's flags map, so they all report false
 * until a detail is loaded. updatePermission stores the permission bean and posts
 * PermissionGetEvent to listeners. The rest formats names, descriptions, icons and marriage
 * labels.
 */
package com.alvevo.wedding.user

import android.view.View
import com.alvevo.lover.R
import com.alvevo.wedding.config.UserPermissionService
import com.alvevo.wedding.config.UserPermissionValueBean
import com.alvevo.wedding.dispatch.model.PermissionGetEvent
import com.alvevo.wedding.user.model.UserDetailBean
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.LogManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.JSONUtils
import com.bralefen.utils.UserUtils

/**
 * The signed-in user: the cached detail (kept per uid in preferences) with its feature flags, and
 * the permissions the server grants.
 */
object UserManager {
    /**
     * Empty until set. While it is empty, isLoggedIn and getCurrentUser fall back to
     * UserUtils.getUserId().
     */
    private var uid: String = ""
    private var userDetail: UserDetailBean? = null
    private var permission: UserPermissionValueBean? = null
    /**
     * Changed only by updatePermission, when the bean carries im_gift_risk_limit, or by
     * setGiftRiskLimit.
     */
    private var giftRiskLimit = false
    /**
     * Holds the last time for each key, written by markRequest. refreshRecommendPermission reads
     * only the "permission" entry.
     */
    private val requestTimes = HashMap<String, Long>()
    /**
     * The list order fixes the server values: server value n is the entry at index n-1.
     */
    private val marriages = listOf("未婚", "离异", "丧偶")

    /**
     * Only an exact true counts. A missing detail, flags map or key, or any other value, gives
     * false.
     */
    private fun flag(key: String): Boolean = userDetail?.flags?.get(key) == true

    fun updateUid(uid: String) {
        this.uid = uid
        // Replaces the cached detail with the copy stored for this uid, so the previous user's
        // detail is dropped.
        userDetail = JSONUtils.fromJson(UserDetailBean::class.java, PreferenceManager.getString("key_user_detail_$uid"))
    }

    fun updateUserDetail(detail: UserDetailBean, rawData: String?) {
        uid = detail.uid
        userDetail = detail
        // A null rawData leaves the older stored copy in place, so a later updateUid for this uid
        // loads data older than what was in memory.
        rawData?.let { PreferenceManager.setString("key_user_detail_${detail.uid}", it) }
    }

    fun getUserDetail(): UserDetailBean? = userDetail

    /**
     * Never returns null. Without a cached detail it builds a bean holding only the uid.
     */
    fun getCurrentUser(): UserDetailBean = userDetail ?: UserDetailBean(uid = uid.ifEmpty { UserUtils.getUserId() })

    fun getCompleteInfo(detail: UserDetailBean): UserCompleteInfo = UserCompleteInfo(detail)

    fun isLoggedIn(): Boolean = (uid.ifEmpty { UserUtils.getUserId() }).isNotEmpty()
    /**
     * Without a detail, the sex comes from UserUtils.isFemale().
     */
    fun isMale(): Boolean = userDetail?.isMale ?: !UserUtils.isFemale()
    fun isFemale(): Boolean = !isMale()
    /**
     * A user who is not logged in counts as a guest even without the guest flag.
     */
    fun isGuest(): Boolean = !isLoggedIn() || flag("guest")
    fun isAnchor(): Boolean = flag("anchor")
    fun isInviteEnabled(): Boolean = flag("invite")
    fun isPartyUser(): Boolean = flag("party")
    fun isDisturbMode(): Boolean = userDetail?.not_disturb == true
    fun isRecommendEnabled(): Boolean = flag("recommend")
    fun isRecommendUser(): Boolean = flag("recommend_user")
    fun hasRecommendPermission(): Boolean = permission?.lover_female_quick_hitch == true
    fun hasUserPermission(): Boolean = permission != null
    /**
     * Returns false while no detail is loaded, so an incomplete profile is reported only once the
     * detail is known.
     */
    fun needCompleteInfo(): Boolean = userDetail?.let { !getCompleteInfo(it).isBaseInfoComplete() } ?: false
    fun isPayingUser(): Boolean = flag("payer")
    fun isVip(): Boolean = flag("vip")
    /**
     * Null matchmaker or accompany fields count as not set.
     */
    fun isNormalUser(): Boolean = !isAnchor() && userDetail?.isMatchmaker != true && userDetail?.isAccompany != true
    fun isRiskUser(): Boolean = flag("risk")
    fun hasRiskTag(): Boolean = flag("risk_tag")
    fun isRiskConfirmEnabled(): Boolean = giftRiskLimit
    fun canReceiveDispatch(): Boolean = flag("dispatch")
    fun canCallWithoutTicket(): Boolean = flag("call_without_ticket")
    fun canShowRecharge(): Boolean = flag("recharge")
    fun isCallbackEnabled(): Boolean = flag("callback")
    fun isDashanEnabled(): Boolean = flag("dashan")
    fun isDashanMode(): Boolean = flag("dashan_mode")
    fun isDashanAutoPlayEnabled(): Boolean = flag("dashan_auto_play")
    fun isTextGreetOnly(): Boolean = flag("text_greet_only")
    fun isUserFeatureEnabled(): Boolean = flag("user_feature")
    fun isMatchDisabled(): Boolean = flag("match_disabled")
    fun isMatchOpen(): Boolean = flag("match_open")
    fun shouldKeepUnread(): Boolean = flag("keep_unread")
    fun isAvatarAuditing(): Boolean = userDetail?.isAvatarVerifing == true
    fun hasAvatar(): Boolean = !userDetail?.avatar.isNullOrEmpty()
    fun hasCp(): Boolean = !userDetail?.cp?.target.isNullOrEmpty()

    fun updatePermission(value: UserPermissionValueBean?) {
        permission = value
        // A null im_gift_risk_limit keeps the previous switch value.
        value?.im_gift_risk_limit?.let { giftRiskLimit = it }
        // The event is posted even when the value is null.
        EventBusManager.getInstance().getEventBus().post(PermissionGetEvent())
    }

    fun setGiftRiskLimit(limit: Boolean) {
        giftRiskLimit = limit
    }

    fun markRequest(key: String) {
        requestTimes[key] = System.currentTimeMillis()
    }

    /** Asks the server again unless a permission request went out in the last 5 seconds. */
    fun refreshRecommendPermission(from: String) {
        // A missing entry counts as 0, so the first call always asks the server. Example:
        // markRequest("permission") at 10000 ms; a call at 14000 ms is skipped (4000 is not above
        // 5000), a call at 15001 ms asks. This method does not record the time itself.
        if (System.currentTimeMillis() - (requestTimes["permission"] ?: 0L) > 5000L) {
            LogManager.getInstance().log("permission", "refresh from $from")
            UserPermissionService().requestPermission()
        }
    }

    fun getDefaultAvatar(isMale: Boolean): Int =
        if (isMale) R.drawable.user_default_avatar_male else R.drawable.user_default_avatar_female

    /**
     * Null, 0 and 1 map to the level 1 icon, 2 to the level 2 icon, and every other value,
     * including a negative one, to the level 3 icon.
     */
    fun getMatchmakerLevelIcon(level: Int?): Int = when (level ?: 0) {
        0, 1 -> R.drawable.user_matchmaker_level_1
        2 -> R.drawable.user_matchmaker_level_2
        else -> R.drawable.user_matchmaker_level_3
    }

    /** e.g. "小红 25岁"; the middle argument is an optional separator. */
    fun getNicknameWithAge(age: Int?, separator: String?, nickname: String?): String =
        listOfNotNull(nickname?.takeIf { it.isNotEmpty() }, age?.takeIf { it > 0 }?.let { "${it}岁" })
            .joinToString(separator ?: " ")

    /** e.g. "25岁 | 交友 | 北京", leaving out empty parts. */
    fun getUserDesc(age: Int?, intent: String?, location: String?): String =
        listOfNotNull(age?.takeIf { it > 0 }?.let { "${it}岁" }, intent?.takeIf { it.isNotEmpty() },
            location?.takeIf { it.isNotEmpty() }).joinToString(" | ")

    /** Shows the live badge only while the user is in a live room. */
    fun showLiveIcon(view: View?, liveId: String?, liveType: Int?) {
        // The badge shows only when the live id is non-empty and the live type is present.
        view?.visibility = if (!liveId.isNullOrEmpty() && liveType != null) View.VISIBLE else View.GONE
    }

    /**
     * Returns the same list every time; its index plus one is the value sent to the server.
     */
    fun marriageNames(): List<String> = marriages

    /** Server marriage value (1-based) to the index in marriageNames(). */
    fun marriageIndexMap(): Map<Int?, Int>? = HashMap<Int?, Int>().apply { marriages.indices.forEach { put(it + 1, it) } }
}
