/*
 * Keeps a screen's data in LiveData fields, each filled by its own service: user detail, wallet
 * balance, daily sign, the entries of the "personal_center" page config, and an activity banner.
 * Each load method only starts a request, and the result is written inside the service callback
 * with setValue, so those callbacks have to arrive on the main thread. Failed requests leave a
 * field unchanged, except user detail, which falls back to the copy held by UserManager.
 * updateRedDot reads shareInvite and redEnvelope, so it reflects the page config only after
 * loadPageConfig has delivered.
 */
package com.alvevo.wedding.home.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.config.PageConfigService
import com.alvevo.wedding.config.UrlItemBean
import com.alvevo.wedding.home.model.ActivityBannerService
import com.alvevo.wedding.home.model.ActivityBannerSource
import com.alvevo.wedding.home.model.DailySignBean
import com.alvevo.wedding.home.model.DailySignService
import com.alvevo.wedding.user.UserCompleteInfo
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.UserDetailBean
import com.alvevo.wedding.user.model.UserDetailService
import com.alvevo.wedding.wallet.model.BalanceService
import com.alvevo.wedding.wallet.model.WalletBalanceBean
import com.alvevo.wedding.watch.bean.LiveBannerBean

class MineViewModel : ViewModel() {
    val userDetail = MutableLiveData<UserDetailBean>()
    val walletBalance = MutableLiveData<WalletBalanceBean>()
    /**
     * The eight UrlItemBean fields each mirror one page-config entry matched by en_name, and null
     * means the last config did not list it. tasksCenter and taskCenter come from the different
     * keys "tasks_center" and "task_center".
     */
    val tasksCenter = MutableLiveData<UrlItemBean?>()
    val privilege = MutableLiveData<UrlItemBean?>()
    val shareInvite = MutableLiveData<UrlItemBean?>()
    val redEnvelope = MutableLiveData<UrlItemBean?>()
    val equipment = MutableLiveData<UrlItemBean?>()
    val candyBalance = MutableLiveData<UrlItemBean?>()
    val taskCenter = MutableLiveData<UrlItemBean?>()
    val inviteManager = MutableLiveData<UrlItemBean?>()
    val dailySign = MutableLiveData<DailySignBean>()
    val redDotVisible = MutableLiveData<Boolean>()
    val userCompleteInfo = MutableLiveData<UserCompleteInfo?>()

    var isNotDisturb: Boolean
    private var userDetailService: UserDetailService
    private var balanceService: BalanceService
    private var pageConfigService: PageConfigService
    private var dailySignService: DailySignService

    private val activityBannerService = ActivityBannerService()

    /**
     * The LiveData belongs to activityBannerService, so observers see what its load call posts
     * without this view model writing anything.
     */
    val activityBanner: MutableLiveData<LiveBannerBean?>
        get() = activityBannerService.banner

    init {
        isNotDisturb = false

        this.userDetailService = UserDetailService()
        this.balanceService = BalanceService()
        this.pageConfigService = PageConfigService()
        this.dailySignService = DailySignService()
    }

    private fun getMyBalanceResult(
        either: Either<Failure.FailureCodeMsg, WalletBalanceBean>
    ) {

        // The failure branch does nothing, so walletBalance keeps its last value and observers get
        // no update.
        either.either({ }) { bean ->
            walletBalance.value = bean
        }
    }

    fun loadMyBalance() {
        balanceService.getMyBalance { either: Either<Failure.FailureCodeMsg, WalletBalanceBean> ->
            getMyBalanceResult(
                either
            )
        }
    }

    fun loadMyDetail() {
        // The id is read on each call, so a request made after a user switch asks for the new
        // user.
        val uid = UserUtils.getUserId()
        userDetailService.fetchUserDetail(uid) { eitherTemp ->

            // Fall back to the locally cached user detail when the request fails
            eitherTemp.either({ userDetail.value = UserManager.getUserDetail() }) { bean ->
                userDetail.value = bean
            }
        }
    }

    fun loadPageConfig() {
        // Failures go to an empty branch, so all eight entries keep whatever the previous
        // successful response set.
        pageConfigService.getPageInfo(
            "personal_center"
        ) { ef ->
            ef.either({ }) { s ->
                var hasTasksCenter = false
                // These flags record which keys appeared in this response only, so the checks
                // after the loop can null out entries the config dropped.
                var hasPrivilege = false
                var hasShareInvite = false
                var hasRedEnvelope = false
                var hasEquipment = false
                var hasCandyBalance = false
                var hasInviteManager = false
                var hasTaskCenter = false

                // A null url_list leaves every flag false, so all eight entries end up null.
                val urlList = s.url_list
                if (urlList != null) {

                    // An item that is null, or whose en_name matches no key, fails every
                    // TextUtils.equals and is skipped. If a key appears twice, the later item
                    // overwrites the earlier one.
                    for (item in urlList) {
                        if (TextUtils.equals(
                                "tasks_center",
                                item?.en_name
                            )
                        ) {
                            hasTasksCenter = true
                            tasksCenter.value = item
                        } else if (TextUtils.equals(
                                "morrigan_privilege",
                                item?.en_name
                            )
                        ) {
                            hasPrivilege = true
                            privilege.value = item
                        } else if (TextUtils.equals(
                                "share_invite",
                                item?.en_name
                            )
                        ) {
                            hasShareInvite = true
                            shareInvite.value = item
                        } else if (TextUtils.equals(
                                "red_envelope",
                                item?.en_name
                            )
                        ) {
                            hasRedEnvelope = true
                            redEnvelope.value = item
                        } else if (TextUtils.equals("equipment", item?.en_name)) {
                            hasEquipment = true
                            equipment.value = item
                        } else if (TextUtils.equals(
                                "candy_balance",
                                item?.en_name
                            )
                        ) {
                            hasCandyBalance = true
                            candyBalance.value = item
                        } else if (TextUtils.equals(
                                "invite_manager",
                                item?.en_name
                            )
                        ) {
                            hasInviteManager = true
                            inviteManager.value = item
                        } else if (TextUtils.equals(
                                "task_center",
                                item?.en_name
                            )
                        ) {
                            hasTaskCenter = true
                            taskCenter.value = item
                        }
                    }
                }

                // Clear every entry that the page config no longer lists
                if (!hasTasksCenter) {
                    tasksCenter.value = null
                }

                if (!hasPrivilege) {
                    privilege.value = null
                }
                if (!hasShareInvite) {
                    shareInvite.value = null
                }
                if (!hasRedEnvelope) {
                    redEnvelope.value = null
                }
                if (!hasEquipment) {
                    equipment.value = null
                }
                if (!hasCandyBalance) {
                    candyBalance.value = null
                }
                if (!hasInviteManager) {
                    inviteManager.value = null
                }
                if (!hasTaskCenter) {
                    taskCenter.value = null
                }
            }
        }
    }

    /**
     * The callback gets the bean directly rather than an Either, and whatever it passes replaces
     * userDetail.
     */
    fun updateNotDisturb(disturb: Boolean) {

        userDetailService.setNotDisturb(disturb) { bean ->
            userDetail.value = bean
        }
    }

    fun updateRedDot() {
        // For example, shareInvite null and redEnvelope set gives true, while both null gives
        // false.
        val hasNewActivities =
            shareInvite.value != null
                    || redEnvelope.value != null
        // Special mode forces the dot off whatever the page config holds.
        redDotVisible.value = if (GlobalConfigService.isSpecialMode) {
            false
        } else {
            hasNewActivities
        }
    }


    fun loadActivityBanner() {
        // The source is sent as the enum's ordinal in string form, and the banner arrives through
        // activityBanner.
        activityBannerService.load(
            ActivityBannerSource.ACTIVITY_BANNER_SOURCE_MINE.ordinal.toString()
        )
    }

    fun loadDailySign() {
        // As with the balance, a failed request leaves dailySign at its previous value.
        dailySignService.fetchDailySign { either ->

            either.either({}) { bean ->
                dailySign.value = bean
            }
        }
    }
}
